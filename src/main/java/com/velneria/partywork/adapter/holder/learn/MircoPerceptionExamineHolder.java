/*
 * Keeps six views of one row, five text views and a RelativeLayout, so an adapter can refill a
 * recycled row without building a new holder. The holder lives in the row view's tag.
 */
package com.velneria.partywork.adapter.holder.learn;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class MircoPerceptionExamineHolder {
    /**
     * The constructor is private, so getHolder is the only place holders are made, and it pairs
     * each holder with the view it is stored on.
     */
    private MircoPerceptionExamineHolder(View root) {
        LK.view().inject(this, root);
    }


    public static MircoPerceptionExamineHolder getHolder(View convertView)
    {
        MircoPerceptionExamineHolder holder = (MircoPerceptionExamineHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new MircoPerceptionExamineHolder(convertView);
            // Storing the holder here lets the next call for this recycled view return it at once.
            convertView.setTag(holder);
        }
        return holder;
    }


    @LKViewInject(R.id.tv_ampe_title)
    public TextView tv_ampe_title;

    @LKViewInject(R.id.tv_ampe_status)
    public TextView tv_ampe_status;

    @LKViewInject(R.id.tv_ampe_time)
    public TextView tv_ampe_time;

    @LKViewInject(R.id.tv_ampe_send_people)
    public TextView tv_ampe_send_people;

    @LKViewInject(R.id.tv_ampe_second_title)
    public TextView tv_ampe_second_title;

    @LKViewInject(R.id.rl_ampe_parent)
    public RelativeLayout rl_ampe_parent;

}
