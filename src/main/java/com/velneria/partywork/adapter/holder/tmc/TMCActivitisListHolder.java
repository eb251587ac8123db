/*
 * Holds the views of one row in the list of meetings the user joined: the meeting tag image,
 * title, organisation name and meeting time. getHolder creates the holder once per row view and
 * keeps it in the view's tag, so a recycled row returns the same instance.
 */
package com.velneria.partywork.adapter.holder.tmc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 我参与的会议holder类
 */
public class TMCActivitisListHolder {

    @LKViewInject(R.id.iv_atmcal_meet)
    public ImageView iv_atmcal_meet;// 会议标签

    @LKViewInject(R.id.tv_atmcal_title)
    public TextView tv_atmcal_title;// 会议标题

    @LKViewInject(R.id.tv_atmcal_name)
    public TextView tv_atmcal_name;// 组织名称

    @LKViewInject(R.id.tv_atmcal_send_time)
    public TextView tv_atmcal_send_time;// 召开时间

    private TMCActivitisListHolder(View view) {
        LK.view().inject(this, view);
    }

    public static TMCActivitisListHolder getHolder(View view) {
        // A null tag means the row view is new, and any tag of another type makes the cast fail.
        TMCActivitisListHolder holder = (TMCActivitisListHolder) view.getTag();
        if(holder == null){
            holder = new TMCActivitisListHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
