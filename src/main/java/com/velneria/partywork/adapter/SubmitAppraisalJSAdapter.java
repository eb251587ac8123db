/*
 * Lists the score plates of a self-assessment, each with a title, a base score and the self-given
 * score. Tapping a title first posts a message to the supplied Handler carrying the row position,
 * then opens ConstructionDetialActivity for a result, passing the plate id and score. The Handler
 * must be non-null, and the hosting Activity receives the result under
 * SELF_PLATE_ASSESSMENT_REQUEST_CODE.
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
import com.velneria.partywork.activity.appraisal.oneself.ConstructionDetialActivity;
import com.velneria.partywork.adapter.holder.ConstructionScoreHolder;
import com.velneria.partywork.bean.SelfAssessmentDetailBean;
import com.velneria.partywork.app.LKOtherFinalList;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class SubmitAppraisalJSAdapter extends LKBaseAdapter<SelfAssessmentDetailBean.AchievementsPlatesBean> {
    /**
     * Receives the what=501 message carrying the tapped row's position. It is supplied by whoever
     * creates the adapter.
     */
    private Handler mHadlder;

    public SubmitAppraisalJSAdapter(ArrayList<SelfAssessmentDetailBean.AchievementsPlatesBean> objList, Activity activity, Handler mHadlder) {
        super(objList, activity);
        this.mHadlder = mHadlder;
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {

        SelfAssessmentDetailBean.AchievementsPlatesBean plate = mObjList.get(position);

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_construction_score, null);
        }

        ConstructionScoreHolder holder = ConstructionScoreHolder.getHolder(convertView);

        holder.tv_hint.setText("自评");

        //各布局设置
        holder.tv_construcation_title.setText(plate.name);
        holder.tv_base_score.setText(plate.score + "分");
        // Concatenating with an empty string turns the numeric self score into text for setText.
        holder.tv_self_score.setText("" + plate.selfScore);

        //绑定事件
        setClick(holder.tv_construcation_title, plate.id, plate.score, position);

        return convertView;
    }

    private void setClick(TextView clickView, final String id, final int score, final int position) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //传入位置
                Message msg = new Message();
                // arg1 carries the row position so the handler can tell which row was tapped.
                msg.arg1 = position;
                msg.what = 501;
                // The message is queued before the activity starts, and the handler processes it
                // later on its own looper.
                mHadlder.sendMessage(msg);

                Intent detial = new Intent(mActivity, ConstructionDetialActivity.class);

                detial.putExtra("SELF_PLATE_ASSESSMENT_ID", id);
                detial.putExtra("SELF_PLATE_ASSESSMENT_SCORE", score);

                // Because startActivityForResult is called on mActivity, the result is delivered
                // to that Activity's onActivityResult.
                mActivity.startActivityForResult(detial, LKOtherFinalList.SELF_PLATE_ASSESSMENT_REQUEST_CODE);
            }
        });
    }
}
