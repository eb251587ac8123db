/*
 * ViewPager that stops its parent from intercepting a touch until the gesture's direction is
 * clear. It hands the gesture back for vertical drags, or for horizontal drags past its first or
 * last page.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决头条listview滑动时和顶部viewpager事件冲突
 */

public class TouTiaoHeadViewPager extends ViewPager {
    private int interceptMode = 1;//1为预处理，0为正常处理
    private float yDistance;
    private float xDistance;
    private float mLastMotionX;
    private float mLastMotionY;

    public TouTiaoHeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = 0f;
                yDistance = 0f;
                getParent().requestDisallowInterceptTouchEvent(true);
                interceptMode = 1;
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (interceptMode == 1) {
                    // mLastMotionX and mLastMotionY stay at the down point, so each move adds its
                    // full offset from there: moves at +3 and then +6 give an xDistance of 9.
                    xDistance += Math.abs(x - mLastMotionX);
                    yDistance += Math.abs(y - mLastMotionY);
                    if (xDistance > yDistance +5f) {
                        // A rightward drag on page 0, or a leftward drag on the last page, lets
                        // the parent take over and sets interceptMode to 0 to end the decision.
                        if (x - mLastMotionX > 2f && getCurrentItem() == 0) {
                            interceptMode = 0;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (x - mLastMotionX < -2f && getCurrentItem() == getAdapter().getCount() - 1) {
                            interceptMode = 0;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                    } else if ( yDistance > xDistance + 5f) {
                        // Vertical drags release the parent but leave interceptMode at 1, so later
                        // moves are still checked.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
