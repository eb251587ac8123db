/*
 * Keeps the icon, name and unread-count views of one learning grid cell. The LK injector fills
 * them once per cell view, and the holder is cached in that view's tag, so recycled cells reuse
 * it.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * Holds the icon, name and unread badge of one learning-hub grid cell.
 */
public class LearnEducationGridHolder {
    @LKViewInject(R.id.iv_learn_education_grid_icon)
    public ImageView iv_icon;//图标
    @LKViewInject(R.id.tv_learn_education_grid_name)
    public TextView tv_name;//名称
    @LKViewInject(R.id.tv_learn_education_grid_num)
    public TextView tv_num;//未读数
    private LearnEducationGridHolder(View mView) {
        LK.view().inject(this, mView);
    }

    public static LearnEducationGridHolder getHolder(View mView) {
        Object tag = mView.getTag();
        // A null tag means a freshly inflated view. Any other tag on the cell view must be this
        // holder, or the cast below fails.
        if (tag == null) {
            tag = new LearnEducationGridHolder(mView);
            mView.setTag(tag);
        }
        return (LearnEducationGridHolder) tag;
    }
}
