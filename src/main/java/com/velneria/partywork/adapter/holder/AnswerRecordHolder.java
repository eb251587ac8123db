/*
 * Keeps the answer-time, time-used, user-score and total-score text views of one record row,
 * filled by LK.view().inject from the @LKViewInject ids. getHolder creates the holder once per row
 * view and caches it in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class AnswerRecordHolder {
    @LKViewInject(R.id.record_time)
    public TextView record_time;//答题时间
    @LKViewInject(R.id.tv_exam_user_time)
    public TextView tv_exam_user_time;//考试用时
    @LKViewInject(R.id.tv_user_score)
    public TextView tv_user_score;//用户分数
    @LKViewInject(R.id.tv_count_score)
    public TextView tv_count_score;//总分
    private AnswerRecordHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The view's plain tag must be empty or already hold this holder type, because any other
     * object there fails the cast.
     */
    public static AnswerRecordHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new AnswerRecordHolder(mView);
            mView.setTag(tag);
        }
        return (AnswerRecordHolder) tag;
    }
}
