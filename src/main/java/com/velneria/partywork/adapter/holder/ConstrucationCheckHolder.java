/*
 * Keeps one check row's name, base-score and final-score text views, injected from the annotated
 * ids. getHolder creates the holder on first use of a row view and afterwards returns it from the
 * view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ConstrucationCheckHolder {
    @LKViewInject(R.id.tv_ll_name)
    public TextView tv_ll_name;
    @LKViewInject(R.id.tv_base_score)
    public TextView tv_base_score;//基础分
    @LKViewInject(R.id.tv_self_appraisal_score)
    public TextView tv_self_appraisal_score;//最终评议得分
    private ConstrucationCheckHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * Any non-null tag of another type on the view fails the cast.
     */
    public static ConstrucationCheckHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ConstrucationCheckHolder(mView);
            mView.setTag(tag);
        }
        return (ConstrucationCheckHolder) tag;
    }
}
