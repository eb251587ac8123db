/*
 * Binds a row's echo TextView through LK view injection and caches the holder in the row view's
 * tag, so each view is injected once and its holder is reused afterwards.
 */
package com.velneria.partywork.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class EchoReplyHolder {
    @LKViewInject(R.id.tv_echo)
    public TextView tv_echo;
    private EchoReplyHolder(View v){
        LK.view().inject(this,v);
    }
    public static EchoReplyHolder getHolder(View v){
        EchoReplyHolder holder =(EchoReplyHolder)v.getTag();
        if (holder == null){
            holder = new EchoReplyHolder(v);
            v.setTag(holder);
        }
        return holder;
    }
}
