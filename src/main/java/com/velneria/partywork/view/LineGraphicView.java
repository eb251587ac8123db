/*
 * Draws a line chart on the canvas from the values and labels given to setData: maxValue and
 * averageValue set the Y range and gridline step, points are spread evenly along X, and each y is
 * scaled against the maximum. Subclasses pass the line colour, decimals and suffix to the
 * protected constructor; mDecimals is protected so that a subclass can change it before a redraw.
 * Each setter calls invalidate, and onDraw recomputes the whole layout from the stored fields.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Line graph of the learning statistics: Y axis from 0 to the maximum in steps of the average
 * value, one X label per point, the points joined by a line, and the highest point marked with
 * its value. The LineGraphicView_* classes set the colour and number format.
 */
public class LineGraphicView extends View {

    private final int mLineColor;
    private final String mSuffix;
    /**
     * Used only by format for the highest point's value; a negative count is treated as 0.
     */
    protected int mDecimals;

    private List<Double> mValues = new ArrayList<>();
    private List<String> mLabels = new ArrayList<>();
    /**
     * These defaults apply until setData; mMaxPosition -1 matches no index, so no point is marked.
     */
    private int mMaxValue = 100;
    private int mAverageValue = 20;
    private int mMaxPosition = -1;

    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected LineGraphicView(Context context, AttributeSet attrs, int lineColor, int decimals, String suffix) {
        super(context, attrs);
        mLineColor = lineColor;
        mDecimals = decimals;
        mSuffix = suffix;
        mAxisPaint.setColor(Color.parseColor("#DDDDDD"));
        mAxisPaint.setStrokeWidth(dp(1));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mLinePaint.setColor(lineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(2));
        mPointPaint.setColor(lineColor);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    /**
     * @param yValues      one value per point
     * @param xLabels      one label per point
     * @param maxValue     top of the Y axis
     * @param averageValue step between Y gridlines
     * @param maxPosition  index of the point to mark as the highest
     */
    public void setData(List<Double> yValues, List<String> xLabels, int maxValue, int averageValue, int maxPosition) {
        // Copies the lists, so later changes the caller makes to its own lists do not alter the
        // chart.
        mValues = new ArrayList<>(yValues);
        mLabels = new ArrayList<>(xLabels);
        mMaxValue = maxValue;
        mAverageValue = averageValue;
        mMaxPosition = maxPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for 220dp, which resolveSize caps under
        // AT_MOST or replaces under EXACTLY.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(220), heightMeasureSpec));
    }

    private String format(double value) {
        // Example: decimals 1 with an empty suffix turns 12.46 into "12.5"; decimals 0 with "%"
        // turns 88.0 into "88%".
        return String.format(Locale.CHINA, "%." + Math.max(0, mDecimals) + "f", value) + mSuffix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = mTextPaint.getTextSize();
        // The left margin fits the widest Y label, taken as the text of the max, plus 12dp,
        // because labels are right-aligned 6dp left of the axis.
        float left = mTextPaint.measureText(String.valueOf(mMaxValue)) + dp(12);
        float right = getWidth() - dp(16);
        // Two text heights are left above the top gridline for the value drawn over the highest
        // point.
        float top = textHeight * 2 + dp(8);
        float bottom = getHeight() - textHeight - dp(12);
        // The max is at least 1 so the divisions below cannot be by zero. The step falls back to a
        // fifth of max when averageValue is not positive: max 100 and average 0 give gridlines 0,
        // 20, …, 100. With max 100 and step 30 the last gridline is at 90.
        int max = Math.max(1, mMaxValue);
        int step = mAverageValue > 0 ? mAverageValue : Math.max(1, max / 5);

        // Y axis: gridlines and their labels.
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int v = 0; v <= max; v += step) {
            float y = bottom - (bottom - top) * v / max;
            canvas.drawLine(left, y, right, y, mAxisPaint);
            canvas.drawText(String.valueOf(v), left - dp(6), y + textHeight / 3, mTextPaint);
        }
        canvas.drawLine(left, top, left, bottom, mAxisPaint);

        // Extra entries in the longer list are ignored; with no points, only the axis and
        // gridlines are drawn.
        int count = Math.min(mValues.size(), mLabels.size());
        if (count == 0) {
            return;
        }
        // With several points, the first sits 6dp right of the axis and the last 6dp left of
        // right. A single point is centred.
        float stepX = count > 1 ? (right - left - dp(12)) / (count - 1) : 0;
        float startX = left + (count > 1 ? dp(6) : (right - left) / 2);
        float[] xs = new float[count];
        float[] ys = new float[count];
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            double value = mValues.get(i) == null ? 0 : mValues.get(i);
            xs[i] = startX + stepX * i;
            // A null value is drawn as 0, and values above max are clamped onto the top line.
            ys[i] = bottom - (float) ((bottom - top) * Math.min(value, max) / max);
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        canvas.drawPath(path, mLinePaint);

        // X labels, thinned out so that they do not overlap, and the points with their values.
        float labelWidth = 0;
        for (int i = 0; i < count; i++) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(mLabels.get(i)));
        }
        // Example: the widest label is 40px, 4dp is 8px, and stepX is 20, so ceil(48/20) = 3 and
        // every third label is drawn. The last label is always drawn.
        int every = stepX > 0 ? Math.max(1, (int) Math.ceil((labelWidth + dp(4)) / stepX)) : 1;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            if (i % every == 0 || i == count - 1) {
                canvas.drawText(mLabels.get(i), xs[i], bottom + textHeight + dp(6), mTextPaint);
            }
            boolean highest = i == mMaxPosition;
            // The highest point is a white dot ringed by the stroke of mLinePaint, with its
            // formatted value above it in the line colour; the text paint is then set back to
            // grey.
            mPointPaint.setColor(highest ? Color.WHITE : mLineColor);
            canvas.drawCircle(xs[i], ys[i], dp(highest ? 4 : 3), mPointPaint);
            if (highest) {
                canvas.drawCircle(xs[i], ys[i], dp(4), mLinePaint);
                mTextPaint.setColor(mLineColor);
                canvas.drawText(format(mValues.get(i) == null ? 0 : mValues.get(i)), xs[i], ys[i] - dp(8), mTextPaint);
                mTextPaint.setColor(Color.parseColor("#666666"));
            }
        }
    }
}
