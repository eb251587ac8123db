/*
 * Caches the child views of one row view in an object kept as that view's tag, so binding the same
 * view again reuses the holder. getHolder creates the holder on the first call for a view and
 * returns the stored one on every later call.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.view.NoScrollgridView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class TalkAboutListHolder {
    @LKViewInject(R.id.tv_atal_label)           public TextView              tv_atal_label;
    @LKViewInject(R.id.tv_atal_title)           public TextView              tv_atal_title;
    @LKViewInject(R.id.tv_atal_content)         public TextView              tv_atal_content;
    @LKViewInject(R.id.gv_atal_image)           public NoScrollgridView      gv_atal_image;
    @LKViewInject(R.id.tv_atal_send_time)       public TextView              tv_atal_send_time;
    @LKViewInject(R.id.tv_atal_comment)         public TextView              tv_atal_comment;

    private TalkAboutListHolder(View view) {
        LK.view().inject(this, view);
    }
    public static TalkAboutListHolder getHolder(View view) {
        // The view must not be null, and its tag must be null or a TalkAboutListHolder, otherwise
        // the cast throws ClassCastException.
        TalkAboutListHolder holder = (TalkAboutListHolder) view.getTag();
        if (holder == null) {
            holder = new TalkAboutListHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
