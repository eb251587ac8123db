/*
 * Wraps the single search-content text of one row view, bound once and cached in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PMSearchHolder {

    @LKViewInject(R.id.tv_search_pm_content)
    public TextView tv_search_pm_content;


    private PMSearchHolder(View view) {
        LK.view().inject(this, view);
    }

    public static PMSearchHolder getHolder(View view) {

        PMSearchHolder holder = (PMSearchHolder) view.getTag();
        // Only a fresh view reaches this branch, and later calls return the cached holder.
        if (holder == null) {
            holder = new PMSearchHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
