/*
 * Shows one row per achievement plate of a final assessment, with its name, base score, self score
 * and final score, under the label 终评. Tapping a row's title first posts a message to the Handler
 * given at construction. It then opens FinalContructionDetialActivity for a result under
 * LKOtherFinalList.FINAL_PLATE_ASSESSMENT_REQUEST_CODE, so the reply reaches the hosting
 * Activity's onActivityResult.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.finalp.FinalContructionDetialActivity;
import com.velneria.partywork.adapter.holder.ConsructionScoreEndHolder;
import com.velneria.partywork.bean.StayFinalAssessmentBean;
import com.velneria.partywork.app.LKOtherFinalList;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class FinalAssessmentDetialAdapter extends LKBaseAdapter<StayFinalAssessmentBean.AchievementsPlatesBean> {
    private Handler mHadlder;
    public FinalAssessmentDetialAdapter(ArrayList<StayFinalAssessmentBean.AchievementsPlatesBean> objList, Activity activity, Handler mHandler) {
        super(objList, activity);
        this.mHadlder=mHandler;
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        final StayFinalAssessmentBean.AchievementsPlatesBean mData = mObjList.get(i);
        if(view==null){

                view = View.inflate(mActivity, R.layout.adapter_final_assessment_detial, null);
        }

        // The holder is fetched for new and recycled views alike, and every text view is set
        // below, so nothing from the previous row stays visible.
        ConsructionScoreEndHolder holder = ConsructionScoreEndHolder.getHolder(view);
        holder.tv_hint.setText("终评");
        holder.tv_construcation_title.setText(mData.name);
        holder.tv_base_score.setText(mData.score+"分");
        holder.tv_self_score.setText(""+mData.selfScore);
        holder.tv_end_score.setText(""+mData.finalScore);
         // The listener is replaced on each bind, so a recycled view reports the position and id
         // of the row it now shows, not an older one.
         setClick(holder.tv_construcation_title,mData.id,mData.selfScore,i);

        return view;
    }
    private void setClick(TextView tv_construcation_title, final String id, final int score, final int position) {
        tv_construcation_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // tell the handler which plate was clicked
               Message mMessage = new Message();
                mMessage.arg1 = position;
                mMessage.what = 502;
               mHadlder.sendMessage(mMessage);
                Intent intent = new Intent(mActivity, FinalContructionDetialActivity.class);
                intent.putExtra("FINAL_PLATE_ASSESSMENT_ID",id);
                // The extra named as a base score carries the plate's selfScore, passed as an int.
                intent.putExtra("FINAL_BASE_ASSESSMENT_SCORE",score);
                // The member id is copied from the Intent that started the hosting Activity; if
                // that Intent has no such extra, null is passed on.
                intent.putExtra("FINAL_ASSESSMENT_MEMBER_ID",mActivity.getIntent().getStringExtra("FINAL_ASSESSMENT_MEMBER_ID"));
                mActivity.startActivityForResult(intent,LKOtherFinalList.FINAL_PLATE_ASSESSMENT_REQUEST_CODE);
            }
        });
    }
}
