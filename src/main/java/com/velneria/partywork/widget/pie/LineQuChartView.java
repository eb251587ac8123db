/*
 * Draws a bar chart: a Y axis with an arrowhead, horizontal grid lines labelled from a string
 * array, an arrowhead at the right end of the baseline, a title, and one colored vertical bar per
 * item. Nothing is drawn until setPieItems supplies the items, labels and title. That call runs
 * init, which derives all geometry from the screen width and the data and creates the paints, then
 * invalidates the view. onDraw draws the axes and labels and then calls drawLine for the bars,
 * which reuses the scale fields init computed. LineItemBean carries each bar's color and value and
 * can be written to and read from a Parcel.
 */
package com.velneria.partywork.widget.pie;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class LineQuChartView extends View {

    private Paint linePaint;
    private Paint textPaint;
    private Paint dataPaint;
    /**
     * Scale factor from screen width relative to 320 px, set in init and multiplied into
     * positions, text size and bar width.
     */
    private float radio;
    public float xPoint = 40;
    public float YPoint;
    public float xLength;
    public float YLength;
    public float xScale;
    public float YScale;
    private float xyExtra = 20;
    private float textSize = 10;
    private float displacement = 5;
    /**
     * Grid-line labels from bottom to top; drawing and max parse them as numbers, and setPieItems
     * replaces the default array.
     */
    public String[] YLabel = new String[]{"0", "1", "2", "3", "4", "5"};
    public float eachYLabel;
    public float halfXLabel;
    private float totalValue;
    private String mtext;
    private ArrayList<LineItemBean> mLineItems = new ArrayList<>();

    public LineQuChartView(Context context) {
        super(context);
    }

    public LineQuChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineQuChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after mLineItems and YLabel are set, because xScale divides by the item count and
     * eachYLabel parses the labels.
     */
    private void init(Context context) {
        // Integer division: with 6 labels 220 / 6 = 36, so YPoint starts at 36 * 5 = 180 before
        // scaling by radio.
        YScale = 220 / YLabel.length;
        YPoint = YScale * (YLabel.length - 1);
        YLength = YScale * (YLabel.length - 1) - LKCommonUtil.dip2px(context, 5);
        final int screenW = LKCommonUtil.getScreenWidth(context);
        LKCommonUtil.getScreenHeight(context);
        // Integer division, so a 1080 px screen gives 3 and a 720 px screen gives 2.
        radio = screenW / 320;
        xPoint = 40 * radio;
        xLength = screenW - 2 * xPoint;
        xyExtra = 20 * radio;
        // Each item gets an equal slot; e.g. on a 1080 px screen xPoint = 120, xLength = 840, and
        // 4 items give 210 px each.
        xScale = xLength / mLineItems.size();
        halfXLabel = xScale;
        YPoint *= radio;
        YLength *= radio;
        displacement = 5 * radio;
        // Recomputed after scaling, this is the pixel gap between grid lines used by onDraw and
        // drawLine.
        YScale = (YLength - xyExtra) / YLabel.length;
        eachYLabel = max(YLabel) / YLabel.length;
        textSize = 10 * radio;
        setPint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are created only through setPieItems, so the view stays blank before that
        // call.
        if (linePaint != null && textPaint != null) {
            //画y坐标轴
            canvas.drawLine(xPoint, YPoint, xPoint, YPoint - YLength + YScale, linePaint);
            // Two short strokes form the arrowhead at the top of the Y axis.
            canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint - 3, YPoint - YLength + YScale + 6, linePaint);
            canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint + 3, YPoint - YLength + YScale + 6, linePaint);
            //画x坐标轴
            canvas.drawLine(xPoint + xLength + 20 * radio, YPoint, xPoint + xLength + 20 * radio - 6, YPoint - 3, linePaint);
            canvas.drawLine(xPoint + xLength + 20 * radio, YPoint, xPoint + xLength + 20 * radio - 6, YPoint + 3, linePaint);
            //画Y标线和标签
            for (int i = 0; i < YLabel.length; i++) {
                canvas.drawLine(xPoint, YPoint - YScale * i, xPoint + xLength + 20 * radio, YPoint - YScale * i, linePaint);
                try {
                    // Large values are shown in units of 10000 with one decimal, rounded half up;
                    // e.g. "25000" becomes "2.5万". A label that fails to parse is skipped by the
                    // catch.
                    if (Float.parseFloat(YLabel[i]) >= 10000) {
                        canvas.drawText(new BigDecimal(Double.parseDouble(YLabel[i]) / 10000).setScale(1, BigDecimal.ROUND_HALF_UP) + "万", 5 * radio, YPoint - i * YScale + 5 * radio, textPaint);
                    } else if (Float.parseFloat(YLabel[i]) < 100) {
                        // Labels under 100 are drawn further right than wider labels.
                        canvas.drawText(YLabel[i], 10 * radio, YPoint - i * YScale + 5 * radio, textPaint);
                    } else {
                        canvas.drawText(YLabel[i], 5 * radio, YPoint - i * YScale + 5 * radio, textPaint);
                    }
                } catch (Exception e) {

                }
            }
            //画标题
            canvas.drawText(mtext, 10 * radio, YPoint - YLength + YScale, textPaint);
            //画数据
            drawLine(canvas);
        }
    }

    private void setPint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#808b98"));

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        dataPaint = new Paint();
        dataPaint.setStyle(Paint.Style.STROKE);
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(Color.parseColor("#37b99c"));
        dataPaint.setTextSize(textSize);
        dataPaint.setStrokeWidth(4);
    }

    private void drawLine(Canvas canvas) {
        // The stroke width is the bar width, since each bar is a single thick vertical line.
        dataPaint.setStrokeWidth(radio * 20);
        float yMax = Float.parseFloat(YLabel[YLabel.length - 1]);
        // The top label sets the scale: with "100" step is 20, so a value of 50 rises 50 / 20 =
        // 2.5 grid gaps above the baseline.
        float step = yMax / 5;
        for (int i = 0; i < mLineItems.size(); i++) {
            dataPaint.setColor(mLineItems.get(i).mColor);
            // Bar i stands at xPoint + (i + 1) * xScale and runs up from the baseline.
            canvas.drawLine(xPoint + xScale * i + xScale, YPoint, xPoint + i * xScale + xScale, YPoint - (mLineItems.get(i).itemValue / step) * (YScale), dataPaint);
        }
    }


    /**
     * 返回大于最大值的20的倍数
     */
    public static float max(String[] arr) {
        // Starting max at 0 means values at or below 0 never raise it. E.g. {"0", "35", "90"}
        // gives 90, and (90 / 20 + 1) * 20 = 100. An exact multiple such as 100 gives 120. A
        // non-numeric entry throws NumberFormatException.
        int length = arr.length;
        float max = 0;
        for (int i = 0; i < length; i++) {
            float num = Float.parseFloat(arr[i]) - max;
            if (num > 0) {
                max = Float.parseFloat(arr[i]);
            }
        }
        int result = (int) max;
        result = (result / 20 + 1) * 20;
        return result;
    }

    public ArrayList<LineItemBean> getPieItems() {
        return mLineItems;
    }

    public void setPieItems(Activity activity, ArrayList<LineItemBean> lineItems, String[] lables, String text) {
        mtext = text;
        // Items are appended rather than replaced, so repeated calls accumulate bars and the
        // summed total.
        this.mLineItems.addAll(lineItems);
        YLabel = lables;
        totalValue = 0;
        for (LineItemBean lineItem : mLineItems) {
            totalValue += lineItem.itemValue;
        }
        init(activity);
        invalidate();
    }

    public static class LineItemBean implements Parcelable {
        public int mColor;
        public float itemValue;

        public LineItemBean(int color, float value) {
            mColor = color;
            itemValue = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (color, then value) must match the read order in the Parcel
            // constructor.
            dest.writeInt(this.mColor);
            dest.writeFloat(this.itemValue);
        }

        protected LineItemBean(Parcel in) {
            this.mColor = in.readInt();
            this.itemValue = in.readFloat();
        }

        public static final Parcelable.Creator<LineItemBean> CREATOR = new Parcelable.Creator<LineItemBean>() {
            @Override
            public LineItemBean createFromParcel(Parcel source) {
                return new LineItemBean(source);
            }

            @Override
            public LineItemBean[] newArray(int size) {
                return new LineItemBean[size];
            }
        };
    }
}
