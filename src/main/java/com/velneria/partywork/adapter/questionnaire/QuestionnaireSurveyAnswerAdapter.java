/*
 * Lists the answer options of one question, each row a text plus a CheckBox whose state comes from
 * the answer object's check flag. Each bind reattaches a click listener chosen by the question
 * type. Type 1 makes the clicked answer the only checked one in the list, and any other type
 * toggles just the clicked answer. Either listener ends with notifyDataSetChanged, so every row is
 * redrawn from the updated flags.
 */
package com.velneria.partywork.adapter.questionnaire;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.questionnaire.QuestionnaireSurveyAnswerHolder;
import com.velneria.partywork.bean.QuestionnaireSurveyAnswerObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class QuestionnaireSurveyAnswerAdapter extends LKBaseAdapter<QuestionnaireSurveyAnswerObj> {

    /**
     * Question type from the parent adapter; 1 selects single-choice behaviour and anything else
     * multiple choice.
     */
    private int mType;
    public QuestionnaireSurveyAnswerAdapter(int type,ArrayList<QuestionnaireSurveyAnswerObj> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
        mType = type;
    }

    @Override
    protected View lpgetView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_questionnaire_survey_answer, null);
        }

        final QuestionnaireSurveyAnswerObj data = mObjList.get(position);
        QuestionnaireSurveyAnswerHolder holder = QuestionnaireSurveyAnswerHolder.getHolder(convertView);

        //设置答案
        holder.tv_aqsa_answer.setText(data.getName());

        //设置check状态
        if (data.isCheck()){
            // The box is set from the data on every bind because a reused row may still show the
            // state of another answer.
            holder.cb_aqsa_check.setChecked(true);
        }else {
            holder.cb_aqsa_check.setChecked(false);
        }

        setEvent(holder.cb_aqsa_check,data,position);
        return convertView;
    }

    private void setEvent(CheckBox checkBox,final QuestionnaireSurveyAnswerObj data,final int position){

        // A listener is attached only when the box, the answer and the list are all present.
        if (checkBox != null && data != null && mObjList != null){

            if (mType == 1){
                //单选
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with three answers and the second clicked, indexes 0 and 2 are
                        // cleared and 1 is set, even if 1 was already checked.
                        for (int i = 0; i < mObjList.size();i++){
                            QuestionnaireSurveyAnswerObj questionnaireSurveyAnswerObj = mObjList.get(i);
                            if (position == i){
                                questionnaireSurveyAnswerObj.setCheck(true);
                            }else {
                                questionnaireSurveyAnswerObj.setCheck(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }else {
                //多选
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the clicked answer flips; the others keep their flags, so any
                        // number of answers can be checked.
                        if (data.isCheck()){
                            data.setCheck(false);
                        }else {
                            data.setCheck(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
