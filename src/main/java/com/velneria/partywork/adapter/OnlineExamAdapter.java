/*
 * Shows the answer choices of an exam question as rows of text with a check box, on a base adapter
 * that holds the list and the activity. Two flags set from outside decide how each box is drawn.
 * isSingleChose picks single- or multiple-choice icons, and isChose, when true, marks correct
 * choices green. Rows pick up a flag change only when they are next bound.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.OnLineExamHolder;
import com.velneria.partywork.bean.AnswerBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class OnlineExamAdapter extends LKBaseAdapter<AnswerBean> {

    /**
     * Defaults to false, so rows use the multiple-choice icons until setSingleChose(true) is
     * called.
     */
    private boolean isSingleChose;

    private boolean isChose;

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public OnlineExamAdapter(ArrayList<AnswerBean> mArrayList, Activity context) {
        super(mArrayList, context);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        AnswerBean answerBean = mObjList.get(position);

        if (convertView == null) {
            // Only a missing row is inflated; a recycled one is reused as is, and getHolder
            // supplies the views to fill.
            convertView = View.inflate(mActivity,R.layout.adapter_exam_answer,null);
        }
        OnLineExamHolder holder = OnLineExamHolder.getHolder(convertView);
        holder.tv_text_exam.setText(answerBean.question);

        judgeData(answerBean,holder.cb_check);
        return convertView;
    }

    /**
     * Draws one box from the bean's isCheck and answer flags. In single choice the box is first
     * reset to plain and unchecked so a recycled row keeps nothing. A checked choice stays checked
     * and turns green when correct. An unchecked choice turns green and checked only when isChose
     * is true and it is correct. For example, isChose true, isCheck false and answer true give a
     * green checked box.
     */
    private void judgeData(AnswerBean answerBean, CheckBox cb_check) {
        //单选
        if (isSingleChose){
            cb_check.setButtonDrawable(R.drawable.selector_check_box);
            cb_check.setChecked(false);
            if (answerBean.isCheck){
                if (answerBean.answer){
                    cb_check.setButtonDrawable(R.drawable.check_green);
                    cb_check.setChecked(true);
                }else {
                    cb_check.setButtonDrawable(R.drawable.selector_check_box);
                    cb_check.setChecked(true);
                }
            }else {
                if (isChose){
                    if (answerBean.answer){
                        cb_check.setButtonDrawable(R.drawable.check_green);
                        cb_check.setChecked(true);
                    }else {
                        cb_check.setButtonDrawable(R.drawable.selector_check_box);
                        cb_check.setChecked(false);
                    }
                }else {
                    cb_check.setButtonDrawable(R.drawable.selector_check_box);
                    cb_check.setChecked(false);
                }
            }
        }else {//多选
            // Multiple choice never changes the checked state. The icon is red for a checked
            // choice and grey otherwise, and green overrides both when isChose is true and the
            // choice is correct.
            cb_check.setButtonDrawable(R.mipmap.check_more_g);
            if (answerBean.isCheck){
                cb_check.setButtonDrawable(R.mipmap.check_more_r);
            }else {
                cb_check.setButtonDrawable(R.mipmap.check_more_g);
            }
            if (isChose){
                if (answerBean.answer){
                    cb_check.setButtonDrawable(R.mipmap.online_more_green);
                }
            }


        }



    }

    public boolean isSingleChose() {
        return isSingleChose;
    }

    public void setSingleChose(boolean singleChose) {
        isSingleChose = singleChose;
    }
}
