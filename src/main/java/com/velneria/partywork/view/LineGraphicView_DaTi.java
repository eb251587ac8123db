package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.List;

/**
 * Line graph of the number of answered questions per period.
 */
public class LineGraphicView_DaTi extends LineGraphicView {

    public LineGraphicView_DaTi(Context context, AttributeSet attrs) {
        super(context, attrs, Color.parseColor("#27B3A6"), 0, "");
    }

    /**
     * As setData of the other graphs; decimals is the number of decimal places of the value
     * shown at the highest point.
     */
    public void setData(List<Double> yValues, List<String> xLabels, int maxValue, int averageValue,
                        int decimals, int maxPosition) {
        mDecimals = decimals;
        setData(yValues, xLabels, maxValue, averageValue, maxPosition);
    }
}
