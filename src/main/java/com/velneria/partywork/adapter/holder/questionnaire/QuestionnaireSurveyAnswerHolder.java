/*
 * Holder for one answer-option row, with its text and a CheckBox. getHolder caches it on the row
 * view's tag, so a recycled row keeps the same CheckBox reference.
 */
package com.velneria.partywork.adapter.holder.questionnaire;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * <调查问卷问题选项Holder>
 */

public class QuestionnaireSurveyAnswerHolder {
    private QuestionnaireSurveyAnswerHolder(View root) {
        LK.view().inject(this, root);
    }


    public static QuestionnaireSurveyAnswerHolder getHolder(View convertView)
    {
        // The cast needs the tag to be null or this holder type; otherwise it throws
        // ClassCastException.
        QuestionnaireSurveyAnswerHolder holder = (QuestionnaireSurveyAnswerHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new QuestionnaireSurveyAnswerHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    @LKViewInject(R.id.tv_aqsa_answer)
    public TextView tv_aqsa_answer;     // 选项

    @LKViewInject(R.id.cb_aqsa_check)
    public CheckBox cb_aqsa_check;      // 选中状态
}
