/*
 * Keeps the single image view of an image-detail row, injected by id. getHolder caches the holder
 * in the row view's tag for reuse.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ImagesDetialHolder {
    @LKViewInject(R.id.iv_images)
    public ImageView iv_images;
    private ImagesDetialHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * Requires the view's tag to be empty or hold this type, or the cast fails.
     */
    public static ImagesDetialHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ImagesDetialHolder(mView);
            mView.setTag(tag);
        }
        return (ImagesDetialHolder) tag;
    }
}
