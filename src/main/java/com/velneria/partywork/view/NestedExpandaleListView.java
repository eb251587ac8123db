/*
 * Expandable list that measures itself at the full height of its rows, so it can sit inside a
 * scrolling parent.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NestedExpandaleListView extends ExpandableListView {

	public NestedExpandaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重写该函数，达到使ExpandableListView适应ScrollView的效果
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
