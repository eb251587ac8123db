package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Line graph of the learning hours per period.
 */
public class LineGraphicView_Study extends LineGraphicView {

    public LineGraphicView_Study(Context context, AttributeSet attrs) {
        super(context, attrs, Color.parseColor("#E8503A"), 1, "");
    }
}
