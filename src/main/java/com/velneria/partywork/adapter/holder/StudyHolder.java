/*
 * Binds an avatar and name, office, time and longtime texts of one row view, and caches the holder
 * in the view's tag so repeat lookups reuse it.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class StudyHolder {

    @LKViewInject(R.id.iv_head)
    public LKCircleImageView iv_head;
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.tv_office)
    public TextView tv_office;
    @LKViewInject(R.id.time)
    public TextView time;
    @LKViewInject(R.id.longtime)
    public TextView longtime;


    private StudyHolder(View view) {
        LK.view().inject(this, view);
    }

    public static StudyHolder getHolder(View view) {

        // Expects an empty tag or a StudyHolder, and anything else stored in this view's tag makes
        // the cast throw.
        StudyHolder viewHolder = (StudyHolder) view.getTag();

        if (viewHolder == null) {
            viewHolder = new StudyHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
