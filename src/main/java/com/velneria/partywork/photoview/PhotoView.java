/*
 * Passes every image change, whether drawable, bitmap, resource or URI, to the attacher linked
 * through setAttacher. The attacher's update refits the new image and clears any zoom left over
 * from the previous one.
 */
package com.velneria.partywork.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for a PhotoViewAttacher: each new image is fitted to the view again by the attacher
 * attached to it.
 */
public class PhotoView extends ImageView {

    /**
     * This stays null until a PhotoViewAttacher is built on this view. The ImageView constructors
     * can already set an image from layout attributes, hence the null check in each setter.
     */
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setAttacher(PhotoViewAttacher attacher) {
        mAttacher = attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // super runs first so that update sees the new drawable and its intrinsic size.
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
