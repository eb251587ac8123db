/*
 * Keeps a question text, a check box and an answer-list layout for one row view, bound once and
 * stored in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class OnLineExamHolder {

    @LKViewInject(R.id.tv_text_exam)
    public TextView tv_text_exam;
    /**
     * When the view is reused, the holder and its check box outlive one row, so the checked state
     * stays until the caller sets it again.
     */
    @LKViewInject(R.id.cb_check)
    public CheckBox cb_check;
    @LKViewInject(R.id.ll_answer_list)
    public LinearLayout ll_answer_list;

    private OnLineExamHolder(View view) {
        LK.view().inject(this, view);
    }

    public static OnLineExamHolder getHolder(View view) {

        OnLineExamHolder holder = (OnLineExamHolder) view.getTag();
        if (holder == null) {
            holder = new OnLineExamHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
