/*
 * Holds the title and score text views of one group row, cached in the row view's tag; getHolder
 * builds it on the first call for a view and reuses it after.
 */
package com.velneria.partywork.adapter.holder.integr.member;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class MemberIntegralGroupHoder {
    @LKViewInject(R.id.tv_amig_title)
    public TextView tv_amig_title;
    @LKViewInject(R.id.tv_amig_score)
    public TextView tv_amig_score;

    private MemberIntegralGroupHoder(View view) {
        // The two public fields take their values from this call; nothing else here assigns them.
        LK.view().inject(this,view);
    }

    public static MemberIntegralGroupHoder getHolder(View view){
        MemberIntegralGroupHoder holder = (MemberIntegralGroupHoder) view.getTag();
        if(holder==null){
            holder = new MemberIntegralGroupHoder(view);
            view.setTag(holder);
        }
        return holder;
    }
 }
