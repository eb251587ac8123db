/*
 * A posted Runnable moves mHead on every 100 ms and invalidates, and onDraw sets each ball's size
 * and alpha from how far it lies behind mHead. restart runs on attach and on every visibility
 * change and removes any pending tick before posting one, so only one chain of ticks runs;
 * detaching removes it.
 */
package com.velneria.partywork.widget.Loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: eight balls on a circle, each fading and shrinking in turn so that the
 * brightest one runs round. It animates only while shown and attached.
 */
public class LKLoadingView extends View {

    private static final int BALLS = 8;
    private static final long STEP_MS = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the brightest ball, kept in 0..BALLS-1 by the modulo.
     */
    private int mHead;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mHead = (mHead + 1) % BALLS;
            invalidate();
            // The chain ends when the view is hidden or detached; restart starts it again.
            if (isRunning()) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public LKLoadingView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    public LKLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    private boolean isRunning() {
        return getVisibility() == VISIBLE && getWindowToken() != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 45dp square; resolveSize lets an exact or smaller size from the parent win.
        int size = (int) (45 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // A ball's radius is a fifth of the half-size and the ring sits one ball radius in, so
        // full balls touch the edge: in a 90px view, radius 45, ball 9, ring 36.
        float ball = radius / 5f;
        float ring = radius - ball;
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < BALLS; i++) {
            // 0 for the head ball, growing to BALLS - 1 for the one just behind it.
            int age = (mHead - i + BALLS) % BALLS;
            // fade falls from 1 at the head to 1/8 just behind it: age 4 gives 0.5, so alpha 255 ×
            // 0.65 = 165 and a size of 0.7 ball.
            float fade = 1f - age / (float) BALLS;
            // Ball i sits i eighths of a turn round, starting at the right and going clockwise on
            // screen, as y grows downward.
            double angle = 2 * Math.PI * i / BALLS;
            mPaint.setAlpha((int) (255 * (0.3f + 0.7f * fade)));
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)),
                    ball * (0.4f + 0.6f * fade), mPaint);
        }
        // Puts back the alpha so the paint is not left at the last ball's value.
        mPaint.setAlpha(alpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so it cannot fire after detaching.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes; isRunning looks only at this
        // view's own visibility and attachment.
        restart();
    }

    private void restart() {
        removeCallbacks(mTick);
        if (isRunning()) {
            postDelayed(mTick, STEP_MS);
        }
    }
}
