/*
 * Shows a questionnaire as a RecyclerView where each row is one question and a nested list shows
 * its answer options. onBindViewHolder writes the question text with a single- or multiple-choice
 * marker picked from the question's type. It then builds a QuestionnaireSurveyAnswerAdapter for
 * that question's answers and passes the same type, so the answer rows follow the same selection
 * rule.
 */
package com.velneria.partywork.adapter.questionnaire;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.QuestionnaireSurveyObj;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷调查内容
 */
public class QuestionnaireSurveyAdapter extends RecyclerView.Adapter<QuestionnaireSurveyAdapter.QuestionViewHolder> {

    private List<QuestionnaireSurveyObj> mData;
    private Activity mContext;

    public QuestionnaireSurveyAdapter(List<QuestionnaireSurveyObj> data, Activity context) {
        this.mData = data;
        // A null list is replaced by an empty one, so getItemCount returns 0 and no bind reads a
        // null list.
        if (data == null) {
            mData = new ArrayList<>();
        }
        this.mContext = context;
    }


    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.adapter_questionnaire_survey_question, parent, false);
        return new QuestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {

        // Type 1 means single choice and any other value means multiple choice; for example number
        // 3 with question text "Q" and type 1 shows "3.Q[单选]".
        if (mData.get(position).getType() == 1){
            holder.tv_aqsq_question.setText(mData.get(position).getNum() + "." + mData.get(position).getQuestions()+"[单选]");
        }else {
            holder.tv_aqsq_question.setText(mData.get(position).getNum() + "." + mData.get(position).getQuestions()+"[多选]");
        }

        // A fresh answer adapter is made on every bind, so a recycled row never keeps the answers
        // of the question it showed before.
        QuestionnaireSurveyAnswerAdapter adapter = new QuestionnaireSurveyAnswerAdapter(mData.get(position).getType(),mData.get(position).answer,mContext);

        holder.lv_aqsq_answer.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView tv_aqsq_question;
        NoScrollListView lv_aqsq_answer;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            tv_aqsq_question =  itemView.findViewById(R.id.tv_aqsq_question);
            lv_aqsq_answer =  itemView.findViewById(R.id.lv_aqsq_answer);
        }
    }
}
