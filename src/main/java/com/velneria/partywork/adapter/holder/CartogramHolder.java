/*
 * Keeps a chart legend row's colour view, held as a plain View, and its description text.
 * getHolder caches the holder in the row view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class CartogramHolder {
    @LKViewInject(R.id.v_color)
    public View v_color;
    @LKViewInject(R.id.tv_cartogram_dsc)
    public TextView tv_cartogram_dsc;
    private CartogramHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The first call per view injects and tags the holder, and later calls reuse it.
     */
    public static CartogramHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new CartogramHolder(mView);
            mView.setTag(tag);
        }
        return (CartogramHolder) tag;
    }
}
