/*
 * Draws a bar chart on a Canvas: horizontal grid lines with numeric Y labels, a Y axis with an
 * arrowhead, and one thick vertical bar per data value, coloured in turn from a fixed palette.
 * SetInfo stores the labels and data and derives all geometry from the screen width, scaled from a
 * 320 px reference; onDraw then draws the axes and labels and calls drawLine for the bars. SetInfo
 * must run before the first draw, since onDraw and drawLine read YLabel and mPieColors, which only
 * SetInfo sets. Bar heights are scaled so that the last Y label's value reaches the top grid line.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.util.MyUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class LineChartView extends View {
    private Context mcontext;
    /**
     * Fixed sample values, used only by SetInfo to compute eachYLabel through max; their max
     * result is 20.
     */
    public String[] Data = {"0", "1", "2", "3", "4", "5"};
    public String[] YLabel;
    private ArrayList<Float> mData = new ArrayList<Float>();
    private Paint linePaint;
    private Paint textPaint;
    private Paint dataPaint;
    public float xLength;
    public float YLength;
    public float YScale;
    public float xScale;
    /**
     * Left edge of the plot in px; SetInfo replaces this default.
     */
    public float xPoint = 40;
    /**
     * Baseline y coordinate; bars and grid lines go upward from it.
     */
    public float YPoint;
    private float radio;
    private int screenWidth;
    private int screenHeight;
    private float textSize = 12;
    private float selectX;
    private TextView txt;

    public float halfXLabel;
    public float eachYLabel;
    private DecimalFormat df;
    private float displacement = 5;
    private float xyExtra = 20;//高:Y轴有超出的部分
    private int[] mPieColors;

    public LineChartView(Context context) {
        super(context);
        this.mcontext = context;
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        this.setWillNotDraw(false);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
    }


    public void SetInfo(String[] YLabel, ArrayList<Float> mData) {
        mPieColors = new int[]{
                ContextCompat.getColor(mcontext, R.color.color_4C10af00),
                ContextCompat.getColor(mcontext, R.color.color_07BCB5),
                ContextCompat.getColor(mcontext, R.color.color_0591e1),
                ContextCompat.getColor(mcontext, R.color.color_B095CC),
                ContextCompat.getColor(mcontext, R.color.color_9460CB),
                ContextCompat.getColor(mcontext, R.color.color_FF9600),
                ContextCompat.getColor(mcontext, R.color.color_51A9EB),
                ContextCompat.getColor(mcontext, R.color.color_e95151),
                ContextCompat.getColor(mcontext, R.color.color_64A010),
                ContextCompat.getColor(mcontext, R.color.color_FFAC42),
                ContextCompat.getColor(mcontext, R.color.color_EF511A),
                ContextCompat.getColor(mcontext, R.color.color_B580CE),
                ContextCompat.getColor(mcontext, R.color.color_ED7159),
                ContextCompat.getColor(mcontext, R.color.activity_color_2),
                ContextCompat.getColor(mcontext, R.color.activity_color_3)
        };
        this.mData = mData;
        this.YLabel = YLabel;
        // 300 / YLabel.length is integer division done before the float assignment: 6 labels give
        // 50 and 7 give 42. An empty YLabel throws ArithmeticException here.
        YScale = 300 / YLabel.length;
        YPoint = (YLabel.length - 1) * YScale;
        YLength = (YLabel.length - 1) * YScale - MyUtil.dip2px(mcontext,5);

        screenWidth = LKCommonUtil.getScreenWidth(mcontext);
        screenHeight = LKCommonUtil.getScreenHeight(mcontext);
        // Float division, so 1080 / 320 gives radio 3.375.
        radio = screenWidth / 320f;
        // These fields are scaled from their 320-px reference values, so repeated SetInfo calls
        // give the same result, for example xPoint 40 → 135 at radio 3.375.
        xPoint = 40 * radio;
        xLength = screenWidth - xPoint * 2;
        xyExtra = 20 * radio;
        // Each bar gets an equal slice: at width 1080 with xPoint 135, xLength is 810, and 5
        // values give xScale 162. With empty data this float division gives Infinity and no bars
        // are drawn.
        xScale = xLength / mData.size();
        halfXLabel = xScale;
        YPoint *= radio;
        YLength *= radio;
        displacement = 5 * radio;

        // YScale becomes the grid spacing in scaled px: the usable height minus the top overhang,
        // divided by the number of labels.
        YScale = (YLength - xyExtra) / YLabel.length;
        // With the fixed Data this is 20 / YLabel.length, for example about 3.33 for 6 labels.
        eachYLabel = max(Data) / YLabel.length;
        textSize = 12 * radio;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are rebuilt on every draw; textSize comes from the last SetInfo call.
        dataPaint = new Paint();
        dataPaint.setStyle(Paint.Style.STROKE);//设置非填充
        dataPaint.setAntiAlias(true);//锯齿不显示
        dataPaint.setColor(Color.parseColor("#37b99c"));
        dataPaint.setTextSize(textSize);
        dataPaint.setStrokeWidth(4);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);//设置非填充
        textPaint.setAntiAlias(true);//锯齿不显示
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);//设置非填充
        linePaint.setAntiAlias(true);//锯齿不显示
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#808b98"));
        // The axis runs from the baseline up to one grid step below the top of YLength; the next
        // two lines draw its arrowhead.
        canvas.drawLine(xPoint, YPoint, xPoint, YPoint - YLength + YScale, linePaint);//Y轴
        canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint - 3, YPoint - YLength + YScale + 6, linePaint);//Y轴
        canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint + 3, YPoint - YLength + YScale + 6, linePaint);//Y轴

        // The X axis itself is the i = 0 grid line; only its arrowhead is drawn here, 20 * radio
        // past the plot width.
        canvas.drawLine(xPoint + xLength + 20 * radio, YPoint, xPoint + xLength + 20 * radio - 6, YPoint - 3, linePaint);//X轴
        canvas.drawLine(xPoint + xLength + 20 * radio, YPoint, xPoint + xLength + 20 * radio - 6, YPoint + 3, linePaint);//X轴
        for (int i = 0; i < YLabel.length; i++) {
            // The grid line is drawn before parsing, so an unparseable label still gets its line
            // but no text.
            canvas.drawLine(xPoint, YPoint - YScale * i, xPoint + xLength + 20 * radio, YPoint - YScale * i, linePaint);//Y-----标签
            try {
                if (Float.parseFloat(YLabel[i]) >= 10000) {
                    // Values of 10000 or more are shown in units of 10000 with one decimal,
                    // rounded half up, followed by 万: 25000 becomes 2.5万 and 12345 becomes 1.2万.
                    canvas.drawText(new BigDecimal(Double.parseDouble(YLabel[i]) / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)+"万", 5 * radio, YPoint - i * YScale + 5 * radio, textPaint);//Y
                } else if (Float.parseFloat(YLabel[i]) < 100) {
                    // Labels under 100 start further right, at 10 * radio instead of 5 * radio.
                    canvas.drawText(YLabel[i], 10 * radio, YPoint - i * YScale + 5 * radio, textPaint);//Y
                } else {
                    canvas.drawText(YLabel[i], 5 * radio, YPoint - i * YScale + 5 * radio, textPaint);//Y
                }
            } catch (Exception e) {
                //无法解析的标签不绘制
            }

        }
        // Axis caption drawn at the top of the Y axis.
        canvas.drawText("人数", 10 * radio, YPoint - YLength + YScale, textPaint);//Y
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        dataPaint.setColor(Color.parseColor("#298EBC"));
        dataPaint.setStrokeWidth(20 * radio);
        // Float.parseFloat throws on a non-numeric last label, and drawLine does not catch it.
        float checkMax = Float.parseFloat(YLabel[YLabel.length - 1]);
        for (int i = 0; i < mData.size(); i++) {
            // mPieColors has 15 entries; further values reuse them from the start.
            dataPaint.setColor(mPieColors[i % mPieColors.length]);
            // Height assumes YLabel.length - 1 steps of checkMax / (YLabel.length - 1). Example: 6
            // labels, checkMax 100, value 40, YScale 50 gives 40 / 20 * 50 = 100 px.
            canvas.drawLine(xPoint + xScale * i, YPoint, xPoint + xScale * i, YPoint - (mData.get(i)) / (checkMax / (YLabel.length - 1)) * (YScale), dataPaint);
        }
    }

    /**
     * Parses every entry, so any non-numeric string throws NumberFormatException; values that are
     * not above 0 never replace the start value of 0. The cast applies before the division, so the
     * result is the next multiple of 20 strictly above the integer part: 5 gives 20, 37.5 gives
     * 40, and 40 gives 60.
     */
    public static float max(String[] array) {
        float max = 0;
        for (int i = 0; i < array.length; i++) {
            if (Float.parseFloat(array[i]) - max > 0) {
                max = Float.parseFloat(array[i]);
            }
        }
        //向上取到20的整数倍
        return ((int) max / 20 + 1) * 20;
    }
}
