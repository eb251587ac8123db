/*
 * Holder for a row with a single title, created on first use and cached on the row view's tag for
 * reuse.
 */
package com.velneria.partywork.adapter.holder.learn;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PartymemberLearnHolder {
    private PartymemberLearnHolder(View root) {
        LK.view().inject(this, root);
    }


    public static PartymemberLearnHolder getHolder(View convertView)
    {
        PartymemberLearnHolder holder = (PartymemberLearnHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new PartymemberLearnHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * The field is public and non-final, so adapters read it straight from the holder after
     * getHolder.
     */
    @LKViewInject(R.id.tv_apml_title)
    public TextView tv_apml_title;

}
