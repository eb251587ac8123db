/*
 * Caches two images and three texts of one row view (iv_meet, title, send time, name and
 * iv_atml_issupervise), using the view's tag so binding runs once per view.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class TMCListHolder {

    @LKViewInject(R.id.iv_meet)
    public ImageView iv_meet;
    @LKViewInject(R.id.tv_meet_title)
    public TextView tv_meet_title;
    @LKViewInject(R.id.tv_send_time)
    public TextView tv_send_time;
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.iv_atml_issupervise)
    public ImageView iv_atml_issupervise;

    private TMCListHolder(View view) {
        LK.view().inject(this, view);
    }

    public static TMCListHolder getHolder(View view) {

        TMCListHolder holder = (TMCListHolder) view.getTag();
        // The first lookup for a view builds and tags the holder, and the cast above throws if the
        // tag holds another type.
        if (holder == null) {
            holder = new TMCListHolder(view);
            view.setTag(holder);
        }

        return holder;
    }
}
