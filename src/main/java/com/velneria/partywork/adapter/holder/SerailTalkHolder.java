/*
 * Holds degree, title, content and time texts of one row. getHolder binds them on the first call
 * for a view and returns the holder stored in its tag after that.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class SerailTalkHolder {

    @LKViewInject(R.id.tv_serial_talk_degree)
    public TextView tv_serial_talk_degree;
    @LKViewInject(R.id.tv_serial_talk_titel)
    public TextView tv_serial_talk_titel;
    @LKViewInject(R.id.tv_serial_talk_content)
    public TextView tv_serial_talk_content;
    @LKViewInject(R.id.tv_serial_talk_time)
    public TextView tv_serial_talk_time;

    private SerailTalkHolder(View view) {

        LK.view().inject(this, view);
    }

    public static SerailTalkHolder getHolder(View view) {


        SerailTalkHolder viewHolder = (SerailTalkHolder) view.getTag();

        // Binding and tagging happen only on this branch, once for each view that has no tag yet.
        if (viewHolder == null) {
            viewHolder = new SerailTalkHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
