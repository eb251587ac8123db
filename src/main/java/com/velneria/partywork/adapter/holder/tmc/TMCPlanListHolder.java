/*
 * Holds the five text views of one row in the upcoming party lesson list: type, date, status,
 * title and branch. The holder is created on the first getHolder call for a row view and is then
 * kept in that view's tag for reuse.
 */
package com.velneria.partywork.adapter.holder.tmc;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 最近的党课安排holder类
 */
public class TMCPlanListHolder {

    @LKViewInject(R.id.tv_ftpl_type)
    public TextView tv_ftpl_type;// 党课类型

    @LKViewInject(R.id.tv_ftpl_date)
    public TextView tv_ftpl_date;// 党课时间

    @LKViewInject(R.id.tv_ftpl_status)
    public TextView tv_ftpl_status;// 党课状态

    @LKViewInject(R.id.tv_ftpl_title)
    public TextView tv_ftpl_title;// 党课标题

    @LKViewInject(R.id.tv_ftpl_name)
    public TextView tv_ftpl_name;// 支部


    private TMCPlanListHolder(View view) {
        LK.view().inject(this, view);
    }

    public static TMCPlanListHolder getHolder(View view) {
        TMCPlanListHolder holder = (TMCPlanListHolder) view.getTag();
        // Only the first call for a given view builds the holder and runs the injection, and later
        // calls skip both.
        if(holder == null){
            holder = new TMCPlanListHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
