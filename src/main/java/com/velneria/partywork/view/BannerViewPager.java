/*
 * Decides for each gesture who owns the touch by setting the parent's intercept flag in
 * dispatchTouchEvent before the pager handles the event; the down point in mDownX and mDownY is
 * the reference for every later move.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager inside a scrolling list: a sideways drag stays with the pager, an up-or-down drag
 * goes back to the list.
 */
public class BannerViewPager extends ViewPager {

    private float mDownX;
    private float mDownY;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Blocking the parent on down keeps the first moves with the pager until the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Ties go to the pager: dx 10, dy 10 keeps the parent blocked, while dx 5, dy 12
                // releases it.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            default:
                // Up, cancel and any other action code from getAction release the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
