/*
 * Turns MotionEvents into gestures, reports scale or drag state, and notifies one listener.
 */
package com.velneria.partywork.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
