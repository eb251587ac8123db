/*
 * Holds the title and score text views of one child row, stored in the row view's tag so getHolder
 * creates the holder only once per view.
 */
package com.velneria.partywork.adapter.holder.integr.member;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class MemberIntegralChildHolder {
    @LKViewInject(R.id.tv_amic_title)
    public TextView tv_amic_title;
    @LKViewInject(R.id.tv_amic_score)
    public TextView tv_amic_score;

    private MemberIntegralChildHolder(View view) {
        LK.view().inject(this,view);
    }

    public static MemberIntegralChildHolder getHolder(View view){
        MemberIntegralChildHolder holder = (MemberIntegralChildHolder) view.getTag();
        if(holder==null){
            holder = new MemberIntegralChildHolder(view);
            // Stores the holder so the next getHolder call on this view skips construction.
            view.setTag(holder);
        }
        return holder;
    }
}
