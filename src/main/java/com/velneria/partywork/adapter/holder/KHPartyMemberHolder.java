/*
 * Holds eight child views of one row, an avatar, a linear layout and six texts, binding them once
 * per row view and caching the holder in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class KHPartyMemberHolder {

    @LKViewInject(R.id.iv_pm_head)
    public LKCircleImageView iv_pm_head;
    @LKViewInject(R.id.tv_party_name)
    public TextView tv_party_name;
    @LKViewInject(R.id.ll_end_appraisal)
    public LinearLayout ll_end_appraisal;
    @LKViewInject(R.id.tv_state_assessment)
    public TextView tv_state_assessment;
    @LKViewInject(R.id.tv_assessment_title)
    public TextView tv_assessment_title;
    @LKViewInject(R.id.tv_submit_time)
    public TextView tv_submit_time;//自评时间

    @LKViewInject(R.id.tv_self_appraisal_score)
    public TextView tv_self_appraisal_score;//自评分
    @LKViewInject(R.id.tv_end_appraisal_score)
    public TextView tv_end_appraisal_score;//终评分


    /**
     * Private, so outside code can only get a holder through getHolder, which ties it to the view
     * it was bound from.
     */
    private KHPartyMemberHolder(View view) {
        LK.view().inject(this, view);
    }

    public static KHPartyMemberHolder getHolder(View view) {

        KHPartyMemberHolder holder = (KHPartyMemberHolder) view.getTag();
        // First visit binds and caches the holder, and repeat visits skip the injection.
        if (holder == null) {
            holder = new KHPartyMemberHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
