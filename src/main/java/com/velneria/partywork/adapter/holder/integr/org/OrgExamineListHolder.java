/*
 * Holds the text and circular image views of one list row so an adapter can reuse them. getHolder
 * stores the holder in the row view's tag, so the constructor and its LK.view().inject call run
 * once per row view.
 */
package com.velneria.partywork.adapter.holder.integr.org;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 组织生活考核
 */

public class OrgExamineListHolder {
    private OrgExamineListHolder(View root) {
        LK.view().inject(this, root);
    }


    public static OrgExamineListHolder getHolder(View convertView)
    {
        // The tag must be null or an OrgExamineListHolder, or the cast throws ClassCastException.
        OrgExamineListHolder holder = (OrgExamineListHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new OrgExamineListHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    @LKViewInject(R.id.tv_aoel_branch)
    public TextView tv_aoel_branch;

    @LKViewInject(R.id.iv_aoel_head)
    public LKCircleImageView iv_aoel_head;   // 支部logo
}
