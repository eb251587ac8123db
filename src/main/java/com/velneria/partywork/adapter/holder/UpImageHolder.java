/*
 * Caches one item's image view in a holder kept in the view's tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class UpImageHolder {
    @LKViewInject(R.id.iv_up_image)
    public ImageView iv_up_image;

    private UpImageHolder(View view) {
        LK.view().inject(this, view);
    }
    public static UpImageHolder getHolder(View view) {
        UpImageHolder holder = (UpImageHolder) view.getTag();
        if (holder == null) {
            holder = new UpImageHolder(view);
            // Uses the view's plain tag slot, so other code must not store its own object there.
            view.setTag(holder);
        }
        return holder;
    }
}
