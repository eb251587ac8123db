/*
 * Keeps one exam-list row's icon and its title, branch and status text views, injected from the
 * annotated ids. getHolder creates the holder the first time it sees a row view and returns the
 * tagged instance afterwards.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ExamListHolder {
    @LKViewInject(R.id.iv_image)
    public ImageView iv_image;//考试图标
    @LKViewInject(R.id.tv_exam_title)
    public TextView tv_exam_title;//考试标题
    @LKViewInject(R.id.tv_exam_branch)
    public TextView tv_exam_branch;//考试支部
    @LKViewInject(R.id.tv_no_answer)
    public TextView tv_no_answer;//考试状态
    private ExamListHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The view's plain tag must not hold any other object, or the cast fails.
     */
    public static ExamListHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ExamListHolder(mView);
            mView.setTag(tag);
        }
        return (ExamListHolder) tag;
    }
}
