/*
 * Row holder with a left image, a content text view and a right image. getHolder caches it on the
 * row view's tag, so each recycled row keeps one instance.
 */
package com.velneria.partywork.adapter.holder.onlinestatical;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class RangeTreeHolder {
    private RangeTreeHolder(View root) {
        LK.view().inject(this, root);
    }


    /**
     * A null tag means the view has no holder yet. Otherwise the tag must be a RangeTreeHolder, or
     * the cast fails.
     */
    public static RangeTreeHolder getHolder(View convertView)
    {
        RangeTreeHolder holder = (RangeTreeHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new RangeTreeHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @LKViewInject(R.id.iv_arti_left)
    public ImageView iv_arti_left;

    @LKViewInject(R.id.tv_arti_content)
    public TextView tv_arti_content;

    @LKViewInject(R.id.iv_arti_right_click)
    public ImageView iv_arti_right_click;
}
