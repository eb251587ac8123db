/*
 * Keeps a row's image, title, content, date and count views for list adapters. getHolder attaches
 * the holder to the row view's tag on first use and returns that same object on later calls for
 * the same view, as long as the tag is unchanged.
 */
package com.velneria.partywork.adapter.holder.practicable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PracticableFourListHolder {
    private PracticableFourListHolder(View root) {
        LK.view().inject(this, root);
    }


    /**
     * The cast throws ClassCastException if another object already sits in the tag.
     */
    public static PracticableFourListHolder getHolder(View convertView)
    {
        PracticableFourListHolder holder = (PracticableFourListHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new PracticableFourListHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @LKViewInject(R.id.iv_apfl_left)
    public ImageView iv_apfl_left;                      // 头像

    @LKViewInject(R.id.tv_apfl_title)
    public TextView tv_apfl_title;                      // 标题

    @LKViewInject(R.id.tv_apfl_content)
    public TextView tv_apfl_content;                  // 内容

    @LKViewInject(R.id.tv_apfl_date)
    public TextView tv_apfl_date;                     // 时间

    @LKViewInject(R.id.tv_apfl_degree_num)
    public TextView tv_apfl_degree_num;                 // 归属度 有多少个人选择是自己的
}
