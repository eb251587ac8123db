/*
 * Limits the height passed to FrameLayout's measuring to mMaxHeight, taken from mhv_maxHeight or,
 * when that attribute is absent, 60% of the display height.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velneria.partywork.R;

/**
 * FrameLayout that grows with its content up to a maximum height (mhv_maxHeight, else 60% of
 * the screen height); taller content scrolls inside its child.
 */
public class MaxHeightView extends FrameLayout {

    private int mMaxHeight;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int screen = getResources().getDisplayMetrics().heightPixels;
        mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightView_mhv_maxHeight, (int) (screen * 0.6f));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED, as inside a ScrollView, gives mMaxHeight itself; an offer of 800 with a
        // maximum of 600 gives 600.
        int limit = mode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
        // EXACTLY stays exact, only cut to the limit; other modes become AT_MOST, so shorter
        // content still wraps.
        int newMode = mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, newMode));
    }
}
