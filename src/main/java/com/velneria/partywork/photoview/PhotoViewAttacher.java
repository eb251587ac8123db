/*
 * Keeps two matrices for the view: a base matrix that fits the drawable into the padded view area,
 * and a supplementary matrix that collects zoom and pan. Their product is what the ImageView
 * draws. Touches feed a platform GestureDetector for taps and ScaleDragDetector for drag, fling
 * and pinch, which call back onDrag, onFling and onScale. Each change passes through applyMatrix,
 * which first pulls the image back into bounds; update rebuilds the fit whenever the image or view
 * size changes.
 */
package com.velneria.partywork.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Makes an ImageView zoomable: pinch to scale (1x to 3x), drag and fling the enlarged image,
 * double tap to zoom in or back out. The image starts fitted and centred in the view. A single
 * tap is reported to the OnPhotoTapListener. While the image sits at an edge, a drag towards it
 * is left to the parent (a ViewPager turns the page).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, OnGestureListener {

    /** Told of a single tap on the image, with its position as fractions (0-1) of the image. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * These levels are relative to the fitted image: 1 is the fitted size, onScale clamps to 1-3,
     * and a double tap toggles between 1 and 2.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds user zoom and pan only; update resets it and checkBounds corrects it after every
     * change.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Base then supplementary; getDisplayRect also reuses it as scratch.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * A scratch buffer for getScale, overwritten on each read.
     */
    private final float[] mValues = new float[9];
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    private OnPhotoTapListener mPhotoTapListener;
    /**
     * The latest fling; each fling replaces it, and the next ACTION_DOWN stops it, which ends the
     * old fling's frame loop.
     */
    private OverScroller mFlingScroller;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // setImageMatrix only takes effect under the MATRIX scale type; other scale types ignore
        // it.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // This replaces any touch listener already on the view.
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).setAttacher(this);
        }
        mScaleDragDetector = new ScaleDragDetector(imageView);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        RectF rect = getDisplayRect();
                        // Taps outside the displayed image, in the empty margin, are not reported.
                        // Example: with rect left 100 and width 400, a tap at x 300 gives 0.5.
                        if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                            mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                                    (e.getY() - rect.top) / rect.height());
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // The 0.01 slack keeps a zoom equal to 2 up to float error counting as 2,
                        // so that tap zooms out. Example: at 1x the target is 2 and the factor 2;
                        // at 2.5x the target is 1 and the factor 0.4, centred on the tap.
                        float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                        onScale(target / getScale(), e.getX(), e.getY());
                        return true;
                    }
                });
        // Before the first layout the view has zero size, so the base matrix stays identity here;
        // onLayoutChange fits the image once the size is known.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Fits the current image into the view again and drops any zoom. */
    void update() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a drawable of positive intrinsic size and a laid-out view, the base stays
        // identity and the image is drawn unscaled.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits, since refitting drops the zoom; a move at the same size
        // keeps the current zoom and pan.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only uniform scales and translations reach the supplementary matrix, so its X scale is
        // the whole user zoom.
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through both matrices into view coordinates.
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image covering the view where it can, centred where it is smaller. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float width = mImageView.getWidth();
        float height = mImageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            // Example, view 1080 wide: an image 800 wide at left 50 shifts by 90 to be centred;
            // one 2000 wide at left 100 shifts by -100; at left -1200 (right 800) it shifts by 280
            // so its right edge meets the view's.
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // The shift goes into the supplementary matrix so the correction persists into the next
        // gesture.
        mSuppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // Bounds are corrected first, then the draw matrix is rebuilt, because checkBounds changes
        // the supplementary matrix.
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With no image, false lets the touch fall through to the view's own handling.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (parent != null) {
                // This stops a parent such as a ViewPager from taking the gesture; onDrag hands it
                // back when the image is at an edge.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (mFlingScroller != null) {
                // A new touch halts a running fling; its frame loop then sees computeScrollOffset
                // return false and stops.
                mFlingScroller.forceFinished(true);
            }
        }
        boolean handled = mTapDetector.onTouchEvent(ev);
        // |= evaluates the right side every time, so both detectors see each event.
        // ScaleDragDetector returns true for each one, so every event is consumed while a drawable
        // is set.
        handled |= mScaleDragDetector.onTouchEvent(ev);
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The pinch focus also moves during scaling, and those moves are ignored so that onScale
        // alone moves the image.
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
        RectF rect = getDisplayRect();
        ViewParent parent = mImageView.getParent();
        // The hand-off applies only to mostly horizontal drags. The 1 px slack absorbs float
        // rounding after checkBounds has pinned an edge. A fitted image is centred and no wider
        // than the view, so any sideways drag goes to the parent.
        if (parent != null && rect != null && Math.abs(dx) > Math.abs(dy)) {
            boolean atLeft = rect.left >= -1 && dx > 0;
            boolean atRight = rect.right <= mImageView.getWidth() + 1 && dx < 0;
            if (atLeft || atRight) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        final RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        // OverScroller works in scroll offsets, where the offset is -left, and the velocities are
        // negated because a finger moving right lowers the offset. Example: an image shown 3000
        // wide in a 1080 view at left -500 starts at 500 with range 0 to 1920. An image no wider
        // than the view gets range 0 to 0 and does not move on that axis.
        int startLeft = Math.round(-rect.left);
        int startTop = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - width));
        int maxY = Math.max(0, Math.round(rect.height() - height));
        mFlingScroller = new OverScroller(mImageView.getContext());
        mFlingScroller.fling(startLeft, startTop, Math.round(-velocityX), Math.round(-velocityY),
                0, maxX, 0, maxY, 0, 0);
        // A mutable array lets the Runnable carry the previous position from frame to frame.
        final int[] last = {startLeft, startTop};
        final OverScroller scroller = mFlingScroller;
        mImageView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // The loop stops once a newer fling has replaced this scroller, or the fling has
                // ended or been forced to finish.
                if (scroller != mFlingScroller || !scroller.computeScrollOffset()) {
                    return;
                }
                // A growing offset moves the image left, hence previous minus current; applyMatrix
                // still clamps each step.
                mSuppMatrix.postTranslate(last[0] - scroller.getCurrX(), last[1] - scroller.getCurrY());
                applyMatrix();
                last[0] = scroller.getCurrX();
                last[1] = scroller.getCurrY();
                mImageView.postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The total zoom is clamped, then the ratio that reaches it is applied. Example: at 2.5
        // with factor 1.5, 3.75 clamps to 3, giving factor 1.2; at 1 with factor 0.5 the target
        // stays 1 and the factor is 1.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Drag, fling and pinch detection over the platform's ScaleGestureDetector and a
     * VelocityTracker.
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector mScaleDetector;
        /**
         * The distance in pixels the focus must travel from its last point before movement counts
         * as a drag.
         */
        private final float mTouchSlop;
        /**
         * The speed in px/s that either axis must reach on release to start a fling.
         */
        private final float mMinVelocity;
        private OnGestureListener mListener;
        private VelocityTracker mVelocityTracker;
        private boolean mDragging;
        private float mLastX;
        private float mLastY;

        ScaleDragDetector(View view) {
            ViewConfiguration config = ViewConfiguration.get(view.getContext());
            mTouchSlop = config.getScaledTouchSlop();
            mMinVelocity = config.getScaledMinimumFlingVelocity();
            mScaleDetector = new ScaleGestureDetector(view.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float factor = detector.getScaleFactor();
                            // A zero span can give a non-finite factor. Returning false makes
                            // ScaleGestureDetector keep accumulating until a usable event arrives.
                            if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                                return false;
                            }
                            if (mListener != null) {
                                mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                            }
                            return true;
                        }
                    });
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return mDragging;
        }

        /** Centre of the pointers still down. */
        private float[] focus(MotionEvent ev) {
            // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is skipped.
            // Example: with fingers at x 100 and 300 and the one at 300 lifting, the focus is 100.
            int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            float x = 0;
            float y = 0;
            int n = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    x += ev.getX(i);
                    y += ev.getY(i);
                    n++;
                }
            }
            return n == 0 ? new float[]{ev.getX(), ev.getY()} : new float[]{x / n, y / n};
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // This is fed first so that isScaling already reflects this event when onDrag checks
            // it.
            mScaleDetector.onTouchEvent(ev);
            float[] f = focus(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                    mLastX = f[0];
                    mLastY = f[1];
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Resetting to the new focus keeps the jump of the average, when a finger is
                    // added or lifted, from reading as a drag.
                    mLastX = f[0];
                    mLastY = f[1];
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = f[0] - mLastX;
                    float dy = f[1] - mLastY;
                    if (!mDragging) {
                        // mLast stays at the down point until dragging starts, so the first onDrag
                        // carries the whole distance. Example: with slop 24 and moves to 10 then
                        // 30 px right, the second move drags by 30.
                        mDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                    }
                    if (mDragging) {
                        if (mListener != null) {
                            mListener.onDrag(dx, dy);
                        }
                        mLastX = f[0];
                        mLastY = f[1];
                        if (mVelocityTracker != null) {
                            mVelocityTracker.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragging && mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        // 1000 gives velocity in pixels per second, the unit of mMinVelocity.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float vx = mVelocityTracker.getXVelocity();
                        float vy = mVelocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinVelocity && mListener != null) {
                            mListener.onFling(mLastX, mLastY, vx, vy);
                        }
                    }
                    // Ends the drag and recycles the tracker; the next ACTION_DOWN obtains a fresh
                    // one.
                    release();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    release();
                    break;
            }
            return true;
        }

        private void release() {
            mDragging = false;
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }
    }
}
