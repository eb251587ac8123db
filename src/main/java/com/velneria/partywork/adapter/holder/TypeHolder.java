/*
 * Holds the type label and bottom image of one view in a holder stored in that view's tag, so
 * getHolder builds it only on the first call for the view.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class TypeHolder {
    @LKViewInject(R.id.tv_type)
    public TextView tv_type;
    @LKViewInject(R.id.iv_bottom)
    public ImageView iv_bottom;

    private TypeHolder(View view) {
        LK.view().inject(this, view);
    }
    public static TypeHolder getHolder(View view) {
        TypeHolder holder = (TypeHolder) view.getTag();
        // A null tag means this view has no holder yet; later calls find the one set below.
        if (holder == null) {
            holder = new TypeHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
