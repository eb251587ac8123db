/*
 * Keeps the icon, title, time and state views of one assessment row. The icon and time ids are the
 * same ones AppraisalCommleteHolder uses. getHolder creates the holder on a row view's first bind
 * and reuses it from the view's tag afterwards.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class AssessmentListHolder {
    @LKViewInject(R.id.iv_kaohe_logo)
    public ImageView iv_kaohe_logo;//考核图标
    @LKViewInject(R.id.tv_assessment_title)
    public TextView tv_assessment_title;//标题
    @LKViewInject(R.id.tv_by_time)
    public TextView tv_by_time;//根据时间
    @LKViewInject(R.id.tv_state_assessment)
    public TextView tv_state_assessment;//状态
    /**
     * The constructor is private, so getHolder is the only way to create a holder and tag it.
     */
    private AssessmentListHolder(View mView) {
        LK.view().inject(this,mView);
    }

    public static AssessmentListHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new AssessmentListHolder(mView);
            mView.setTag(tag);
        }
        return (AssessmentListHolder) tag;
    }
}
