/*
 * Row holder with a title text view and a score text view, kept in the row view's tag so it is
 * built once per view.
 */
package com.velneria.partywork.adapter.holder.learn;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 党员学习考核
 */

public class PartyLearnListHolder {

    private PartyLearnListHolder(View root) {
        LK.view().inject(this, root);
    }

    public static PartyLearnListHolder getHolder(View convertView) {
        PartyLearnListHolder holder = (PartyLearnListHolder) convertView.getTag();
        // On a fresh row view the tag is null, so a holder is built and attached. Later calls on
        // that recycled view return the same instance.
        if (holder == null) {
            holder = new PartyLearnListHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @LKViewInject(R.id.tv_apll_item_title)
    public TextView tv_apll_item_title;     // 标题

    @LKViewInject(R.id.tv_apll_degrees)
    public TextView tv_apll_degrees;        // 分数
}
