package com.velneria.partywork.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * adjustResize does nothing for a window laid out under the system bars, so the keyboard covers
 * the comment box. This resizes the activity's content view to the part of the window the
 * keyboard leaves visible, and back when the keyboard closes.
 */
public class AndroidAdjustResizeBugFix {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        new AndroidAdjustResizeBugFix(content.getChildAt(0));
    }

    private AndroidAdjustResizeBugFix(View childOfContent) {
        mChildOfContent = childOfContent;
        ViewGroup.LayoutParams lp = childOfContent.getLayoutParams();
        mLayoutParams = lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp : null;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        if (mLayoutParams == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int heightDifference = fullHeight - usableHeightNow;
        if (heightDifference > fullHeight / 4) {
            // The keyboard is up: fit the content into what is left above it.
            mLayoutParams.height = fullHeight - heightDifference;
        } else {
            mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }

    /**
     * Bottom of the visible frame, which includes the status bar area the window draws under.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
