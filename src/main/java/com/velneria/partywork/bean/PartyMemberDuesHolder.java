/*
 * Keeps the five child views of one dues row and stores itself as that row View's tag. getHolder
 * looks at the tag first and builds and injects a new holder only when the tag is null. Later
 * calls on the same View therefore reuse the existing holder instead of injecting the views again.
 */
package com.velneria.partywork.bean;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PartyMemberDuesHolder {
    @LKViewInject(R.id.iv_pm_dues_head)
    public LKCircleImageView iv_pm_dues_head;
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.tv_is_manager)
    public TextView tv_is_manager;
    @LKViewInject(R.id.tv_dues_abort_date)
    public TextView tv_dues_abort_date;
    @LKViewInject(R.id.tv_apmd_jz)
    public TextView tv_apmd_jz;

    private PartyMemberDuesHolder(View view) {
        LK.view().inject(this, view);
    }

    public static PartyMemberDuesHolder getHolder(View view) {
        // The cast expects the tag to be null or a PartyMemberDuesHolder; a tag of any other type
        // throws ClassCastException.
        PartyMemberDuesHolder holder = (PartyMemberDuesHolder) view.getTag();
        if (holder == null) {
            holder = new PartyMemberDuesHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
