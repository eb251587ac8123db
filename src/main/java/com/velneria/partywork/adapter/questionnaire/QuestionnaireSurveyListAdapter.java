/*
 * Fills each row of a survey list with the survey's name, its display creation time and a status
 * badge. The badge reads the completion field: "1" shows a gray finished badge with white text,
 * and anything else shows a participate badge with orange text. Rows are reused through
 * convertView, so every field is set again on each call.
 */
package com.velneria.partywork.adapter.questionnaire;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.questionnaire.QuestionnaireSurveyListHolder;
import com.velneria.partywork.bean.QuestionnaireSurveyListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class QuestionnaireSurveyListAdapter extends LKBaseAdapter<QuestionnaireSurveyListObj> {

    public QuestionnaireSurveyListAdapter(ArrayList<QuestionnaireSurveyListObj> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_questionnaire_survey_list, null);
        }

        QuestionnaireSurveyListObj data = mObjList.get(position);

        QuestionnaireSurveyListHolder holder = QuestionnaireSurveyListHolder.getHolder(convertView);

        //设置标题
        holder.tv_aqsl_title.setText(data.getName());

        //设置时间
        holder.tv_aqsl_date.setText(data.getShowCreateTime());

        //参与问卷的状态,1 已完成,其他未完成
        if (TextUtils.equals(data.getIsComplete(),"1")){
            holder.tv_aqsl_right.setText("已完成");
            holder.tv_aqsl_right.setBackgroundResource(R.drawable.shape_text_gray_background);
            holder.tv_aqsl_right.setTextColor(ContextCompat.getColor(mActivity,R.color.color_FFFFFF));
        }else {
            // Reached for null or any value other than "1", since TextUtils.equals accepts null.
            // Badge text, background and colour are all reset, so a reused row that was finished
            // does not keep its gray styling.
            holder.tv_aqsl_right.setText("参与问卷");
            holder.tv_aqsl_right.setBackgroundResource(R.drawable.shape_survey_background);
            holder.tv_aqsl_right.setTextColor(ContextCompat.getColor(mActivity,R.color.color_ff9126));
        }

        return convertView;
    }
}
