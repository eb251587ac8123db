package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Line graph of the scores obtained per period.
 */
public class LineGraphicView_getScore extends LineGraphicView {

    public LineGraphicView_getScore(Context context, AttributeSet attrs) {
        super(context, attrs, Color.parseColor("#F5A623"), 1, "");
    }
}
