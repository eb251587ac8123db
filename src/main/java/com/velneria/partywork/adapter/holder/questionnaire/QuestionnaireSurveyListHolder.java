/*
 * Holder for one survey list row, with title, date and right-side text views. It is created on
 * first use and then fetched back from the row view's tag.
 */
package com.velneria.partywork.adapter.holder.questionnaire;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * <问卷调查>
 */

public class QuestionnaireSurveyListHolder {
    private QuestionnaireSurveyListHolder(View root) {
        LK.view().inject(this, root);
    }

    /**
     * Throws NullPointerException on a null convertView. The first call for each view builds and
     * tags a holder, and later calls return that holder.
     */
    public static QuestionnaireSurveyListHolder getHolder(View convertView)
    {
        QuestionnaireSurveyListHolder holder = (QuestionnaireSurveyListHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new QuestionnaireSurveyListHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @LKViewInject(R.id.tv_aqsl_title)
    public TextView tv_aqsl_title;      // 标题

    @LKViewInject(R.id.tv_aqsl_date)
    public TextView tv_aqsl_date;       // 日期

    @LKViewInject(R.id.tv_aqsl_right)
    public TextView tv_aqsl_right;      // 右侧控件
}
