/*
 * Keeps a construction-score row's hint, title, base-score and self-score texts and a nested
 * NoScrollListView, injected by id. The same text ids appear in ConsructionScoreEndHolder.
 * getHolder stores the holder in the view's tag, so a recycled row skips the lookup.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.view.NoScrollListView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ConstructionScoreHolder {
    @LKViewInject(R.id.tv_hint)
    public TextView tv_hint;
    @LKViewInject(R.id.tv_construcation_title)
    public TextView tv_construcation_title;
    @LKViewInject(R.id.tv_base_score)
    public TextView tv_base_score;
    @LKViewInject(R.id.lv_construcation_check)
    public NoScrollListView lv_construcation_check;
    @LKViewInject(R.id.tv_self_score)
    public TextView tv_self_score;
    private ConstructionScoreHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The first call per view creates and tags the holder. The view's tag must otherwise be
     * unused, or the cast fails.
     */
    public static ConstructionScoreHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ConstructionScoreHolder(mView);
            mView.setTag(tag);
        }
        return (ConstructionScoreHolder) tag;
    }
}
