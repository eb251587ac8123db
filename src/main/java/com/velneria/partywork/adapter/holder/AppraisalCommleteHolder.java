/*
 * Keeps the icon, title, time, self-score and final-score views of one appraisal row, injected
 * from the @LKViewInject ids. getHolder builds the holder once per row view and stores it in the
 * view's tag, so rebinding a recycled row reuses the same references.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class AppraisalCommleteHolder {
    @LKViewInject(R.id.iv_kaohe_logo)
    public ImageView iv_kaohe_logo;//考核图标
    @LKViewInject(R.id.tv_appraisal_title)
    public TextView tv_appraisal_title;//标题
    @LKViewInject(R.id.tv_by_time)
    public TextView tv_by_time;//根据时间
    @LKViewInject(R.id.tv_self_appraisal_score)
    public TextView tv_self_appraisal_score;//自评分

    @LKViewInject(R.id.tv_end_appraisal_score)
    public TextView tv_end_appraisal_score;//最终得分
    private AppraisalCommleteHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * This only works when the view's tag is empty or holds this type, or else the cast fails.
     */
    public static AppraisalCommleteHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new AppraisalCommleteHolder(mView);
            mView.setTag(tag);
        }
        return (AppraisalCommleteHolder) tag;
    }
}
