/*
 * Holder for one region text view per row, built once and kept in the row view's tag.
 */
package com.velneria.partywork.adapter.holder.problemechowall;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ChoseRegionHolder {
    private ChoseRegionHolder(View root) {
        LK.view().inject(this, root);
    }


    /**
     * A null convertView throws at getTag, so callers must inflate a row before calling this.
     */
    public static ChoseRegionHolder getHolder(View convertView)
    {
        ChoseRegionHolder holder = (ChoseRegionHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new ChoseRegionHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @LKViewInject(R.id.tv_acr_region)
    public TextView tv_acr_region;
}
