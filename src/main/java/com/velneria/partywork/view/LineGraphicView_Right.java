package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Line graph of the share of right answers (percent) per period.
 */
public class LineGraphicView_Right extends LineGraphicView {

    public LineGraphicView_Right(Context context, AttributeSet attrs) {
        super(context, attrs, Color.parseColor("#4A90E2"), 0, "%");
    }
}
