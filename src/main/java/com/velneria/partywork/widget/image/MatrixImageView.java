/*
 * Wraps PhotoView with its own PhotoViewAttacher, so a tap that lands on the picture becomes one
 * onSingleTap call without arguments. The listener can be set or replaced at any time, because the
 * attacher's callback reads it anew on each tap.
 */
package com.velneria.partywork.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velneria.partywork.photoview.PhotoView;
import com.velneria.partywork.photoview.PhotoViewAttacher;

/**
 * Zoomable picture of the album preview (pinch, drag, double tap, through PhotoViewAttacher); a
 * single tap on the picture is reported to the OnSingleTapListener.
 */
public class MatrixImageView extends PhotoView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private final PhotoViewAttacher mAttacher;
    private OnSingleTapListener mSingleTapListener;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
        // The tap coordinates x and y are dropped; listeners learn only that a tap happened.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // With no listener set, the tap is ignored.
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTap();
                }
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }
}
