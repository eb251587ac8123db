/*
 * Keeps the views of one assessment-detail row: category, requirement, self-score title and value,
 * base score, veto item and scoring-standard texts, plus an EditText for entering a score. All are
 * injected from the @LKViewInject ids. getHolder builds the holder once per row view and caches it
 * in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class CounstructionDetialHolder {
    @LKViewInject(R.id.tv_assessment_category)
    public TextView tv_assessment_category;//考核类别
    @LKViewInject(R.id.tv_assessment_require)
    public TextView tv_assessment_require;//考核要求
    @LKViewInject(R.id.tv_self_title)
    public TextView tv_self_title;//我的自评
    @LKViewInject(R.id.tv_self_score)
    public TextView tv_self_score;//自评分
    @LKViewInject(R.id.tv_base_score)
    public TextView tv_base_score;//基础分
    @LKViewInject(R.id.tv_punishment)
    public TextView tv_punishment;//否决项
    @LKViewInject(R.id.et_score)
    public EditText et_score;//打分
    @LKViewInject(R.id.tv_score)
    public TextView tv_score;//评分标准
    private CounstructionDetialHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * Requires the view's tag to be empty or hold this type, because another object fails the
     * cast.
     */
    public static CounstructionDetialHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new CounstructionDetialHolder(mView);
            mView.setTag(tag);
        }
        return (CounstructionDetialHolder) tag;
    }
}
