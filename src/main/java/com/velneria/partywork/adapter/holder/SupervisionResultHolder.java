/*
 * Holds an avatar with name and branch texts, plus date and content texts, for one row. The holder
 * is created on a view's first lookup and kept in its tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class SupervisionResultHolder {

    @LKViewInject(R.id.iv_comments_head)
    public LKCircleImageView iv_comments_head;
    @LKViewInject(R.id.tv_comments_name)
    public TextView tv_comments_name;
    @LKViewInject(R.id.tv_comments_branch)
    public TextView tv_comments_branch;
    @LKViewInject(R.id.tv_date)
    public TextView tv_date;
    @LKViewInject(R.id.tv_content)
    public TextView tv_content;


    private SupervisionResultHolder(View view) {

        LK.view().inject(this, view);
    }

    public static SupervisionResultHolder getHolder(View view) {


        SupervisionResultHolder viewHolder = (SupervisionResultHolder) view.getTag();

        // Only an untagged view is bound, and each later call for it returns this cached holder
        // with the same five references.
        if (viewHolder == null) {
            viewHolder = new SupervisionResultHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
