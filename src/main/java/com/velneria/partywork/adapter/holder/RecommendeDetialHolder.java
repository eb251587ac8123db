/*
 * Holds a serial number text, an image, a person text, a vote count and a vote button text for one
 * row view, bound once and cached in its tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class RecommendeDetialHolder {

    @LKViewInject(R.id.tv_ard_serial_number)
    public TextView tv_ard_serial_number;
    @LKViewInject(R.id.iv_ard_recomende)
    public ImageView iv_ard_recomende;
    @LKViewInject(R.id.tv_ard_recommend_people)
    public TextView tv_ard_recommend_people;
    @LKViewInject(R.id.tv_ard_votes_num)
    public TextView tv_ard_votes_num;
    @LKViewInject(R.id.tv_ard_votes_btn)
    public TextView tv_ard_votes_btn;

    private RecommendeDetialHolder(View view) {
        LK.view().inject(this, view);
    }

    public static RecommendeDetialHolder getHolder(View view) {

        RecommendeDetialHolder holder = (RecommendeDetialHolder) view.getTag();
        // Repeat calls with the same view skip the constructor and hand back the same five field
        // references.
        if (holder == null) {
            holder = new RecommendeDetialHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
