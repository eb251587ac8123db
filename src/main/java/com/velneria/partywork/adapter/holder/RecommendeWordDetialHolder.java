/*
 * Keeps four texts for one row (serial number, recommended person, vote count and vote button),
 * bound once per row view and cached in its tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class RecommendeWordDetialHolder {

    @LKViewInject(R.id.tv_avw_serial_number)
    public TextView tv_avw_serial_number;
    @LKViewInject(R.id.tv_avw_recommend_people)
    public TextView tv_avw_recommend_people;
    @LKViewInject(R.id.tv_avw_votes_num)
    public TextView tv_avw_votes_num;
    @LKViewInject(R.id.tv_avw_votes_btn)
    public TextView tv_avw_votes_btn;


    private RecommendeWordDetialHolder(View view) {
        LK.view().inject(this, view);
    }

    public static RecommendeWordDetialHolder getHolder(View view) {

        RecommendeWordDetialHolder holder = (RecommendeWordDetialHolder) view.getTag();
        // The tag is checked before binding so a reused view keeps its first holder, and a tag of
        // another type fails at the cast.
        if (holder == null) {
            holder = new RecommendeWordDetialHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
