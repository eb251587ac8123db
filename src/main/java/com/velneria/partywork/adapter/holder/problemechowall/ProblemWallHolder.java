/*
 * Follows the same pattern as EchoWallHolder but has no star-level container. getHolder caches the
 * holder for five views of one row on the row view's tag.
 */
package com.velneria.partywork.adapter.holder.problemechowall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ProblemWallHolder {
    /**
     * The constructor is private, so getHolder is the only way in, which keeps one holder per row
     * view that has passed through it.
     */
    private ProblemWallHolder(View root) {
        LK.view().inject(this, root);
    }


    public static ProblemWallHolder getHolder(View convertView)
    {
        ProblemWallHolder holder = (ProblemWallHolder) convertView.getTag();
        if (holder == null)
        {
            // This runs only when the tag was empty; the setTag call below makes later calls skip
            // it.
            holder = new ProblemWallHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    @LKViewInject(R.id.iv_apw_logo)
    public ImageView iv_apw_logo;               // logo

    @LKViewInject(R.id.tv_apw_title)
    public TextView tv_apw_title;               // 标题

    @LKViewInject(R.id.tv_apw_content)
    public TextView tv_apw_content;             // 内容

    @LKViewInject(R.id.tv_apw_date)
    public TextView tv_apw_date;                // 日期

    @LKViewInject(R.id.tv_apw_branch_name)
    public TextView tv_apw_branch_name;         // 支部名称

}
