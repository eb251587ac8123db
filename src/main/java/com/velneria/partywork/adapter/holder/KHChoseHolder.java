/*
 * Binds an image and a text child of one row view once, then stores the holder in that view's tag
 * so each later lookup on the same view returns it.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 考核分组管理Holder
 *
 */
public class KHChoseHolder {

    @LKViewInject(R.id.iv_kaohe_logo)
    public ImageView iv_kaohe_logo;
    @LKViewInject(R.id.tv_party_kh)
    public TextView tv_party_kh;

    private KHChoseHolder(View view) {
        LK.view().inject(this, view);
    }

    public static KHChoseHolder getHolder(View view) {

        // The tag must be null or a KHChoseHolder, or this cast throws ClassCastException.
        KHChoseHolder holder = (KHChoseHolder) view.getTag();
        if (holder == null) {
            holder = new KHChoseHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
