/*
 * Grid that takes the full height of its rows instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollgridView extends GridView {

    public NoScrollgridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollgridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NoScrollgridView(Context context) {
        super(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest 30-bit size lets the grid take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
