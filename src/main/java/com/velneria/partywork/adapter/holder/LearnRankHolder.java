/*
 * Caches seven child views of one ranking row: a number text, an emblem image and its wrapping
 * layout, an avatar, and name, time and count texts. The holder is reused through the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class LearnRankHolder {

    /**
     * Declared as a TextView despite the iv_ prefix, so callers set text on it.
     */
    @LKViewInject(R.id.iv_ranking_no)
    public TextView iv_ranking_no;//排序的数字

    @LKViewInject(R.id.iv_ranking_emblem)
    public ImageView iv_ranking_emblem;//奖章

    @LKViewInject(R.id.ll_alar_prise)
    public LinearLayout ll_alar_prise;//奖章整体显示

    @LKViewInject(R.id.iv_all_head)
    public LKCircleImageView iv_all_head;//头像

    @LKViewInject(R.id.tv_time)
    public TextView tv_time;//时间

    @LKViewInject(R.id.tv_name)
    public TextView tv_name;//人員姓名

    @LKViewInject(R.id.tv_count)
    public TextView tv_count;//数量


    private LearnRankHolder(View view) {
        LK.view().inject(this, view);
    }

    public static LearnRankHolder getHolder(View view) {

        LearnRankHolder holder = (LearnRankHolder) view.getTag();
        // Only a missing tag triggers binding, and a tag of another type fails at the cast above.
        if (holder == null) {
            holder = new LearnRankHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
