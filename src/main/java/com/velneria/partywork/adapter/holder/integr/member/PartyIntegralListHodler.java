/*
 * Holds the name and integral text views and the circular head image of one row, kept in the row
 * view's tag so getHolder builds the holder once per view.
 */
package com.velneria.partywork.adapter.holder.integr.member;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PartyIntegralListHodler {


    @LKViewInject(R.id.tv_apil_name)
    public TextView          tv_apil_name;

    @LKViewInject(R.id.tv_apil_inttegral)
    public TextView           tv_apil_inttegral;

    @LKViewInject(R.id.iv_apil_head)
    public LKCircleImageView  iv_apil_head;

    /**
     * Private, so holders exist only through getHolder, which ties each new one to its view's tag.
     */
    private PartyIntegralListHodler(View view){
        LK.view().inject(this,view);
    }

    public static PartyIntegralListHodler getHolder(View view){
        PartyIntegralListHodler holder = (PartyIntegralListHodler) view.getTag();
        if(holder==null){
            holder = new PartyIntegralListHodler(view);
            view.setTag(holder);
        }
        return holder;
    }
}
