/*
 * Renders the answer options of one exam question as list rows, each with the option text, a
 * checkbox and a highlightable row background. lpgetView fills the text, then calls judgeData to
 * set check state and colours from the bean, then wrong to swap in the wrong-answer icon. The
 * question type in isSingleChose must be set before the first row is drawn, because judgeData
 * calls equals on it. Setting isChose to true turns on the green highlight for correct options.
 */
package com.velneria.partywork.adapter.learn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.OnLineExamHolder;
import com.velneria.partywork.bean.AnswerBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class OnlineExamNewAdapter extends LKBaseAdapter<AnswerBean> {
    /**
     * When true, judgeData paints every option whose answer flag is set with the right icon and a
     * green background.
     */
    private boolean isChose;
    private String isSingleChose;//题目类型：单选、判断、多选

    public OnlineExamNewAdapter(ArrayList<AnswerBean> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        AnswerBean bean = mObjList.get(position);
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_new_exam_answer, null);
        }
        OnLineExamHolder holder = OnLineExamHolder.getHolder(convertView);
        holder.tv_text_exam.setText(bean.question);

        // judgeData resets the checkbox drawable first, so wrong must run after it for the wrong
        // icon to stay on rows whose isWrong is set.
        judgeData(bean, holder.cb_check, holder.ll_answer_list);
        wrong(bean, holder.cb_check);
        return convertView;
    }

    /**
     * 错误的按钮
     *
     * @param bean
     * @param cb_check
     */
    private void wrong(AnswerBean bean, CheckBox cb_check) {
        // Only sets the icon, never clears it; for the three handled types, judgeData has already
        // reset the drawable on a recycled row.
        if (bean.isWrong) {
            cb_check.setButtonDrawable(R.mipmap.ico_wrong);
        }
    }

    //处理数据
    private void judgeData(AnswerBean bean, CheckBox cb_check, LinearLayout ll_answer_list) {
        // Only these three type strings are handled; any other value leaves a recycled row's
        // checkbox and background as the previous item left them.
        if (isSingleChose.equals("单选") || isSingleChose.equals("判断") || isSingleChose.equals("多选")) {
            cb_check.setButtonDrawable(R.drawable.bg_checkbox);
            cb_check.setChecked(false);
            // A checked option gets the red background and a selected state; an unchecked one has
            // its background removed so recycled rows don't keep a colour.
            if (bean.isCheck) {
                cb_check.setButtonDrawable(R.drawable.bg_checkbox);
                ll_answer_list.setBackgroundResource(R.drawable.selector_red_bg);
                ll_answer_list.setSelected(true);
                cb_check.setChecked(true);
            } else {
                cb_check.setButtonDrawable(R.drawable.bg_checkbox);
                ll_answer_list.setBackgroundResource(0);
                ll_answer_list.setSelected(false);
                cb_check.setChecked(false);
            }
            // The correct-answer styling is applied after the check state and overrides its
            // background and icon, but the checked flag stays. For example, a checked correct
            // option with isChose true ends up checked, green and showing ico_right2.
            if (isChose && bean.answer) {
                cb_check.setButtonDrawable(R.mipmap.ico_right2);
                ll_answer_list.setBackgroundResource(R.drawable.selector_green_bg);
                ll_answer_list.setSelected(true);
            }
        }
    }

    /**
     * Both getter/setter pairs read and write the same isSingleChose field.
     */
    public String isSingleChose() {
        return isSingleChose;
    }

    public void setSingleChose(String singleChose) {
        isSingleChose = singleChose;
    }


    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public String getIsSingleChose() {
        return isSingleChose;
    }

    public void setIsSingleChose(String isSingleChose) {
        this.isSingleChose = isSingleChose;
    }
}
