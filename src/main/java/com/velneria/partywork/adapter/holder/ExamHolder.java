/*
 * Keeps one exam row's round head image and its name, position, progress, correct-answer and score
 * text views, injected by annotation id. getHolder caches the holder in the row view's tag, so the
 * lookups run once per inflated view.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ExamHolder {
    @LKViewInject(R.id.iv_head)
    public LKCircleImageView iv_head;//头像
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;//姓名
    @LKViewInject(R.id.tv_office)
    public TextView tv_office;//职务
    @LKViewInject(R.id.progress)
    public TextView progress;//考试进度
    @LKViewInject(R.id.answer)
    public TextView answer;//答对题目
    @LKViewInject(R.id.socer)
    public TextView socer;//答题得分
    private ExamHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * Requires the view's tag to be empty or hold this holder type, because anything else fails
     * the cast.
     */
    public static ExamHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ExamHolder(mView);
            mView.setTag(tag);
        }
        return (ExamHolder) tag;
    }
}
