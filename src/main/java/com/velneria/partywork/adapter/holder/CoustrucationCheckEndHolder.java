/*
 * Keeps a finished check row's name, base-score, self-score and end-score text views, injected by
 * id. getHolder makes the holder once per row view and reuses it from the view's tag when the row
 * is recycled.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class CoustrucationCheckEndHolder {
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.tv_base_score)
    public TextView tv_base_score;
    @LKViewInject(R.id.tv_self_appraisal_score)
    public TextView tv_self_appraisal_score;
    @LKViewInject(R.id.tv_end_appraisal_score)
    public TextView tv_end_appraisal_score;
    private CoustrucationCheckEndHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The view's plain tag must be free for this holder, or the cast fails.
     */
    public static CoustrucationCheckEndHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new CoustrucationCheckEndHolder(mView);
            mView.setTag(tag);
        }
        return (CoustrucationCheckEndHolder) tag;
    }
}
