/*
 * Shows one row per question set from an exam statistics detail: its 1-based set number, total
 * question count, score, and the set name from blankName. The counts use the same two-colour
 * number-and-suffix styling as ExamAdapter.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.ExamStatisticalHolder;
import com.velneria.partywork.bean.ExamStatisticalDetialBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class ExamStatisticalAdapter extends LKBaseAdapter<ExamStatisticalDetialBean.ExamStatisticalDetialListBean> {

    public ExamStatisticalAdapter(ArrayList<ExamStatisticalDetialBean.ExamStatisticalDetialListBean> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup lpparent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_exam_statistical, null);
        }
        ExamStatisticalDetialBean.ExamStatisticalDetialListBean item = mObjList.get(position);

        ExamStatisticalHolder holder = ExamStatisticalHolder.getHolder(convertView);

        // Numbering comes from the list position, not the data, so position 0 shows "第1套".
        holder.tv_number.setText("第" +(position+1) +"套");
        // Total questions are wrong plus right answers, so 3 errors and 7 successes give "10道".
        // The score shown is the success count, here "7分".
        setData(holder.tv_question_num, (item.errorCount+item.successCount)+"","道");
        setData(holder.tv_question_score, item.successCount+"","分");

        holder.tv_exam_name.setText(item.blankName);

        return convertView;
    }

    private void setData(TextView txt,String text,String suffix){
        // The number takes the first colour span and the suffix the second, split at the number's
        // length.
        int firstLength = text.length();
        int lastLength = suffix.length();
        SpannableString styled = new SpannableString(text+suffix);
        styled.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_EE4E19)), 0,
                firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_9A9A9A)), firstLength,
                firstLength + lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(styled);
    }
}
