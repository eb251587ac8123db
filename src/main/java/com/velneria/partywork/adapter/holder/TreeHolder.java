/*
 * Keeps the label, click image and icon of one tree row in a holder stored as the row view's tag,
 * which getHolder creates once per view.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class TreeHolder {
    @LKViewInject(R.id.tv_treenode_label)
    public TextView tv_treenode_label;
    @LKViewInject(R.id.iv_click)
    public ImageView iv_click;
    @LKViewInject(R.id.iv_treenode_icon)
    public ImageView iv_treenode_icon;

    private TreeHolder(View view) {
        // The three public fields are not assigned anywhere else in this class; their values come
        // from this inject call.
        LK.view().inject(this, view);
    }
    public static TreeHolder getHolder(View view) {
        TreeHolder holder = (TreeHolder) view.getTag();
        if (holder == null) {
            holder = new TreeHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
