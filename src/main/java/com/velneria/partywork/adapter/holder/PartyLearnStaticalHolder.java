/*
 * Binds an avatar plus name and branch texts of one row view, and stores the holder in that view's
 * tag so repeat calls return it.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PartyLearnStaticalHolder {

    @LKViewInject(R.id.iv_pm_dues_head)
    public LKCircleImageView iv_pm_dues_head;
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.tv_branch)
    public TextView tv_branch;

    private PartyLearnStaticalHolder(View view) {

        LK.view().inject(this, view);
    }

    public static PartyLearnStaticalHolder getHolder(View view) {

        // The cast expects the tag to be empty or a PartyLearnStaticalHolder, and any other object
        // in the tag throws here.
        PartyLearnStaticalHolder viewHolder = (PartyLearnStaticalHolder) view.getTag();

        if (viewHolder == null) {
            viewHolder = new PartyLearnStaticalHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
