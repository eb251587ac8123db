/*
 * Wraps the one branch text of a row view and caches the holder in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PopuwindowHolder {

    @LKViewInject(R.id.tv_branch)
    public TextView tv_branch;
    private PopuwindowHolder(View view) {
        LK.view().inject(this, view);
    }

    public static PopuwindowHolder getHolder(View view) {

        PopuwindowHolder holder = (PopuwindowHolder) view.getTag();
        // A missing tag means first use, so the holder is bound and stored.
        if (holder == null) {
            holder = new PopuwindowHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
