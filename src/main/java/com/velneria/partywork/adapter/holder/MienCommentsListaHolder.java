/*
 * Holds the avatar and the name, branch, date and comment texts of one comment row, binding them
 * once per row view and caching the holder in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class MienCommentsListaHolder {

    @LKViewInject(R.id.iv_head)
    public LKCircleImageView iv_head;
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.tv_branch_name)
    public TextView tv_branch_name;
    @LKViewInject(R.id.tv_date)
    public TextView tv_date;
    @LKViewInject(R.id.tv_comments_content)
    public TextView tv_comments_content;

    private MienCommentsListaHolder(View view) {

        LK.view().inject(this, view);
    }

    public static MienCommentsListaHolder getHolder(View view) {


        // Reads back a holder cached by an earlier call on this same view. The tag must be null or
        // this type, or the cast throws.
        MienCommentsListaHolder viewHolder = (MienCommentsListaHolder) view.getTag();

        if (viewHolder == null) {
            viewHolder = new MienCommentsListaHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
