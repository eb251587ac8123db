/*
 * Holds eight texts of one row (title, date, day and hour counts, vote and reading counts, sender
 * and status), bound to the row view once and kept in its tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class RecommendeHolder {

    @LKViewInject(R.id.tv_recommende_title)
    public TextView tv_recommende_title;
    /**
     * Bound as a TextView despite its iv_ prefix, so callers set text, not an image.
     */
    @LKViewInject(R.id.iv_date)
    public TextView iv_date;
    @LKViewInject(R.id.tv_day_num)
    public TextView tv_day_num;
    @LKViewInject(R.id.tv_day_hour)
    public TextView tv_day_hour;
    @LKViewInject(R.id.tv_vote_num)
    public TextView tv_vote_num;
    @LKViewInject(R.id.tv_reading_num)
    public TextView tv_reading_num;
    @LKViewInject(R.id.tv_send_people)
    public TextView tv_send_people;
    @LKViewInject(R.id.tv_ar_stutas)
    public TextView tv_ar_stutas;//状态

    private RecommendeHolder(View view) {
        LK.view().inject(this, view);
    }

    public static RecommendeHolder getHolder(View view) {

        RecommendeHolder holder = (RecommendeHolder) view.getTag();
        // A null tag means this view is used for the first time, so bind and cache.
        if (holder == null) {
            holder = new RecommendeHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
