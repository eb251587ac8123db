/*
 * Binds each appraisal-result row: the member's avatar and name come from the bean's user, the
 * form title and submit date come from its form, and the self score is always shown. The final
 * score is shown only when the adapter was built for completed appraisals. LKBaseAdapter holds the
 * list and activity and calls lpgetView for each row. KHPartyMemberHolder.getHolder supplies the
 * row's views.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.KHPartyMemberHolder;
import com.velneria.partywork.bean.JXAppraisForm;
import com.velneria.partywork.bean.KHPartyMemberBean;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class KHPartyMemberListAdapter extends LKBaseAdapter<KHPartyMemberBean.KHPartyMemberDataBean> {
    /**
     * Fixed at construction: true shows the final score, false hides the final-score block and
     * shows the state label instead.
     */
    private boolean mIsComplete;

    public KHPartyMemberListAdapter(ArrayList<KHPartyMemberBean.KHPartyMemberDataBean> pObjList, Activity pActivity, boolean pIsComplete) {
        super(pObjList, pActivity);
        this.mIsComplete = pIsComplete;
    }

    @Override
    protected View lpgetView(int position, View pView, ViewGroup pViewGroup) {
        final KHPartyMemberBean.KHPartyMemberDataBean bean = mObjList.get(position);
        if (null == pView) {
            pView = View.inflate(mActivity, R.layout.adapter_kh_member_list, null);
        }

        KHPartyMemberHolder mHolder = KHPartyMemberHolder.getHolder(pView);
        UserObj user = bean.user;
        // Rows are recycled, so the null branch resets the avatar to the default head image and
        // clears the name instead of leaving the previous member's values.
        if(null != user){
            LK.image().bind(mHolder.iv_pm_head,"http://203.0.113.10:8087/res/"+user.getImgPath(),
                    LKImageOptions.getOptions(R.mipmap.the_default_head));
            mHolder.tv_party_name.setText(user.getName());
        }else {
            LK.image().bind(mHolder.iv_pm_head, null, LKImageOptions.getOptions(R.mipmap.the_default_head));
            mHolder.tv_party_name.setText("");
        }
        JXAppraisForm form = bean.form;
        if (null != form) {
            mHolder.tv_assessment_title.setText(form.getName());
            // Cleared first so a recycled row shows no stale date when beginDate is empty or has
            // no date part.
            mHolder.tv_submit_time.setText("");
            if (!TextUtils.isEmpty(form.getBeginDate())){
                // Only the text before the first space is kept, e.g. "2020-05-01 09:30" gives
                // "提交日期:2020-05-01".
                String[] time  = form.getBeginDate().split(" ");
                if (!TextUtils.isEmpty(time[0])){
                    mHolder.tv_submit_time.setText("提交日期:" + time[0]);
                }
            }
        }else {
            mHolder.tv_assessment_title.setText("");
            mHolder.tv_submit_time.setText("");
        }

        // The empty-string prefix turns the numeric score into text for setText.
        mHolder.tv_self_appraisal_score.setText("" + bean.selfScore);
        if(mIsComplete){
            mHolder.tv_end_appraisal_score.setText("" + bean.finalScore);
        }else{
            mHolder.ll_end_appraisal.setVisibility(View.GONE);
            mHolder.tv_state_assessment.setVisibility(View.VISIBLE);
        }
        return pView;
    }
}
