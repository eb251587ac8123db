/*
 * Keeps the logo, title, content, date, branch-name and star-level views of one row. getHolder
 * builds the holder once per row view and stores it in that view's tag, so recycled rows skip the
 * constructor's LK.view().inject call.
 */
package com.velneria.partywork.adapter.holder.problemechowall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class EchoWallHolder {
    private EchoWallHolder(View root) {
        LK.view().inject(this, root);
    }


    public static EchoWallHolder getHolder(View convertView)
    {
        // The tag must be null or an EchoWallHolder; any other object there makes the cast throw.
        EchoWallHolder holder = (EchoWallHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new EchoWallHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @LKViewInject(R.id.iv_aew_logo)
    public ImageView iv_aew_logo;               // logo

    @LKViewInject(R.id.tv_aew_title)
    public TextView tv_aew_title;               // 标题

    @LKViewInject(R.id.tv_aew_content)
    public TextView tv_aew_content;             // 内容

    @LKViewInject(R.id.tv_aew_date)
    public TextView tv_aew_date;                // 时间

    @LKViewInject(R.id.tv_aew_branch_name)
    public TextView tv_aew_branch_name;         // 支部名称

    @LKViewInject(R.id.ll_aew_star_level)
    public LinearLayout ll_aew_star_level;      // 小星星level


}
