/*
 * Holds two images and a type text of one row view, bound on the first getHolder call for that
 * view and returned from its tag afterwards.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class TMCTypeListHolser {

    @LKViewInject(R.id.iv_meet)
    public ImageView iv_meet;
    @LKViewInject(R.id.tv_meet_type)
    public TextView tv_meet_type;
    @LKViewInject(R.id.iv_click)
    public ImageView iv_click;

    private TMCTypeListHolser(View view) {
        LK.view().inject(this, view);
    }

    public static TMCTypeListHolser getHolder(View view) {

        TMCTypeListHolser holder = (TMCTypeListHolser) view.getTag();
        // A null tag is the only case that builds and binds a new holder.
        if (holder == null) {
            holder = new TMCTypeListHolser(view);
            view.setTag(holder);
        }

        return holder;
    }
}
