/*
 * Keeps one statistics row's index, exam-name, question-count, completion and score text views,
 * injected by id. getHolder builds the holder once per row view and caches it in the view's tag,
 * so a recycled row skips the view lookup.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ExamStatisticalHolder {
    @LKViewInject(R.id.tv_number)
    public TextView tv_number;//序号
    @LKViewInject(R.id.tv_exam_name)
    public TextView tv_exam_name;//考试名称
    @LKViewInject(R.id.tv_question_num)
    public TextView tv_question_num;//总题数
    @LKViewInject(R.id.tv_complete_status)
    public TextView tv_complete_status;//完成情况
    @LKViewInject(R.id.tv_question_score)
    public TextView tv_question_score;//得分
    private ExamStatisticalHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The first call tags the view, and later calls return the same holder; any other tag type
     * fails the cast.
     */
    public static ExamStatisticalHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ExamStatisticalHolder(mView);
            mView.setTag(tag);
        }
        return (ExamStatisticalHolder) tag;
    }
}
