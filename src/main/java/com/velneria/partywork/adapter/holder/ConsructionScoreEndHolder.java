/*
 * Keeps a finished construction-score row's hint, title, base-score, self-score and end-score
 * texts and a nested NoScrollListView, injected by id. It shares its text ids with
 * ConstructionScoreHolder, but its list id differs and it adds an end score. getHolder caches the
 * holder in the row view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.view.NoScrollListView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ConsructionScoreEndHolder {
    @LKViewInject(R.id.tv_hint)
    public TextView tv_hint;
    @LKViewInject(R.id.tv_construcation_title)
    public TextView tv_construcation_title;
    @LKViewInject(R.id.tv_base_score)
    public TextView tv_base_score;
    @LKViewInject(R.id.lv_construcation_check_end)
    public NoScrollListView lv_construcation_check_end;
    @LKViewInject(R.id.tv_self_score)
    public TextView tv_self_score;
    @LKViewInject(R.id.tv_end_score)
    public TextView tv_end_score;
    private ConsructionScoreEndHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The view's tag must be free or hold this type, because another object fails the cast.
     */
    public static ConsructionScoreEndHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ConsructionScoreEndHolder(mView);
            mView.setTag(tag);
        }
        return (ConsructionScoreEndHolder) tag;
    }
}
