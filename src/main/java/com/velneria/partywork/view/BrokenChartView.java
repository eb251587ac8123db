/*
 * Draws a line chart. SetInfo takes the y-axis labels and the data points and works out the
 * origin, axis lengths and spacing in pixels, scaled by screen width over 320. onDraw then draws
 * the y axis, one gridline and text label per y label, the arrowheads and a caption. drawLine
 * joins the points with segments and marks each point with a coloured dot. SetInfo must run before
 * the first draw, because onDraw and drawLine read YLabel and mPieColors, and only SetInfo sets
 * them.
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

public class BrokenChartView extends View {

    private Context mcontext;
    public String[] Data = {"0", "1", "2", "3", "4", "5"};  //纵坐标数据

    private Paint dataPaint, textPaint, linePaint;

    private ArrayList<Float> mData = new ArrayList<>();

    public float YPoint, YLength, YScale;//y轴起点，长度，刻度
    public String[] YLabel;
    public float xPoint = 40f, xLength, xScale, eachYLabel, halfXLabel;//x轴起点，长度，刻度
    private float textSize = 12f;

    private float displacement = 5;  //偏移量
    private float xyExtra = 20;  //去除额外部分
    private float radio; //按320宽为标准的缩小比例
    private TextView txt;
    private float circleSize = 5;//节点大小；
    private int[] mPieColors;

    private int screenWidth, screenHeight;
    private DecimalFormat df;

    public BrokenChartView(Context context) {
        super(context);
        this.mcontext = context;
    }

    //初始化View
    public BrokenChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        setWillNotDraw(false);
    }

    public BrokenChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mcontext = context;
    }

    /**
     * Lengths are first laid out on a 300-unit base. With 6 labels, YScale is 300/6 = 50 by
     * integer division, YPoint is 5*50 = 250, and YLength is 250 minus 5 dp in pixels. Each call
     * multiplies xPoint, xyExtra, displacement, textSize and circleSize by radio again in place.
     */
    public void SetInfo(String[] YLabel, ArrayList<Float> data) {
        mPieColors = new int[]{
                ContextCompat.getColor(mcontext,R.color.color_07BCB5),
                ContextCompat.getColor(mcontext,R.color.color_0591e1),
                ContextCompat.getColor(mcontext,R.color.color_B095CC),
                ContextCompat.getColor(mcontext,R.color.color_9460CB),
                ContextCompat.getColor(mcontext,R.color.color_FF9600),
                ContextCompat.getColor(mcontext,R.color.color_51A9EB),
                ContextCompat.getColor(mcontext,R.color.color_e95151),
                ContextCompat.getColor(mcontext,R.color.color_64A010),
                ContextCompat.getColor(mcontext,R.color.color_FFAC42),
                ContextCompat.getColor(mcontext,R.color.color_EF511A),
                ContextCompat.getColor(mcontext,R.color.color_B580CE),
                ContextCompat.getColor(mcontext,R.color.color_ED7159),
                ContextCompat.getColor(mcontext,R.color.activity_color_2),
                ContextCompat.getColor(mcontext,R.color.activity_color_3),
        };
        this.mData = data;
        this.YLabel = YLabel;
        YScale = (300) / YLabel.length;
        YPoint = (YLabel.length - 1) * YScale;
        YLength = (YLabel.length - 1) * YScale - MyUtil.dip2px(mcontext, 5.0F);
        screenWidth = LKCommonUtil.getScreenWidth(mcontext);
        screenHeight = LKCommonUtil.getScreenHeight(mcontext);
        // Float division, so radio keeps its fraction: a 1080 px screen gives 3.375, and a screen
        // under 320 px gives a value below 1.
        radio = screenWidth / 320f;
        xPoint *= radio;
        // xPoint has already been scaled on the line above, so xLength leaves a scaled margin of
        // xPoint on each side.
        xLength = screenWidth - 2 * xPoint;
        xyExtra *= radio;
        xScale = xLength / mData.size();
        halfXLabel = xScale;
        YPoint *= radio;
        YLength *= radio;
        displacement *= radio;
        YScale = (YLength - xyExtra) / YLabel.length;
        eachYLabel = max(Data) / YLabel.length;
        textSize *= radio;
        circleSize *= radio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dataPaint = new Paint();
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(Color.parseColor("#37b99c"));
        dataPaint.setTextSize(textSize);
        dataPaint.setStrokeWidth(4);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#808b98"));

        // The y axis rises from the origin to one YScale below the top of YLength. The next two
        // strokes form its arrowhead, 3 px to each side and 6 px down.
        canvas.drawLine(xPoint, YPoint, xPoint, YPoint - YLength + YScale, linePaint);
        canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint - 3, YPoint - YLength + YScale + 6, linePaint);
        canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint + 3, YPoint - YLength + YScale + 6, linePaint);
        // These two strokes are only the x-axis arrowhead, 20*radio past xLength. The bottom
        // gridline drawn for i = 0 serves as the axis line itself.
        canvas.drawLine(xPoint + xLength + 20 * radio, YPoint, xPoint + xLength + 20 * radio - 6, YPoint - 3, linePaint);
        canvas.drawLine(xPoint + xLength + 20 * radio, YPoint, xPoint + xLength + 20 * radio - 6, YPoint + 3, linePaint);
        for (int i = 0; i < YLabel.length; i++) {
            canvas.drawLine(xPoint, YPoint - i * YScale, xPoint + xLength + 20 * radio, YPoint - i * YScale, linePaint);
            try {
                // Values of 10000 or more are shown in units of 万, rounded half-up to one decimal,
                // so 25000 becomes 2.5万. Values under 100 start at 10*radio instead of 5*radio.
                if (Float.parseFloat(YLabel[i]) >= 10000) {
                    String label = new BigDecimal(Double.parseDouble(YLabel[i]) / 10000).setScale(1, BigDecimal.ROUND_HALF_UP) + "万";
                    canvas.drawText(label, 5 * radio, YPoint - i * YScale + 5 * radio, textPaint);
                }else if (Float.parseFloat(YLabel[i]) < 100){
                    canvas.drawText(YLabel[i], 10 * radio, YPoint - i * YScale + 5 * radio, textPaint);
                }else {
                    canvas.drawText(YLabel[i], 5 * radio, YPoint - i * YScale + 5 * radio, textPaint);
                }
            } catch (Exception e) {
            }
        }
        canvas.drawText("人数", 10 * radio, YPoint - YLength + YScale, textPaint);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        // The last label is the top of the scale. Each value is divided by max/5, so with max 100
        // a value of 40 sits 40/20 = 2 steps of YScale above YPoint.
        float max = Float.parseFloat(YLabel[YLabel.length - 1]);
        //画曲线
        for (int i = 0; i < mData.size(); i++) {
            // Segments join point i to point i+1, so the last point gets only its dot. X positions
            // start at 2*xPoint and step by xScale.
            if (i < mData.size() - 1) { //完整曲线
                dataPaint.setColor(Color.parseColor("#298EBC"));//折线的颜色
                canvas.drawLine(xPoint + xPoint + xScale * i, YPoint - mData.get(i) / (max / 5) * YScale, xPoint + xPoint + xScale * (i + 1), YPoint - mData.get(i + 1) / (max / 5) * YScale, dataPaint);
            }
            // Node colours come from mPieColors, which has 14 entries; further data points reuse
            // them from the start.
            dataPaint.setColor(mPieColors[i % mPieColors.length]);
            canvas.drawCircle(xPoint + xPoint + xScale * i, YPoint - mData.get(i) / (max / 5) * YScale, circleSize, dataPaint);
        }
    }

    /**
     * Rounds the largest value up to the next multiple of 20 strictly above it: 37 gives (1+1)*20
     * = 40, and exactly 40 gives 60. Because max starts at 0, empty or all-negative input gives
     * 20. A non-numeric entry throws NumberFormatException.
     */
    public static float max(String Data[]) {
        float max = 0;
        for (int i = 0; i < Data.length; i++) {
            if (Float.parseFloat(Data[i]) - max > 0) {
                max = Float.parseFloat(Data[i]);
            }
        }
        return ((int) max / 20 + 1) * 20;
    }

    /**
     * Returns the scaled y-axis length set by SetInfo, or 0 before SetInfo has run.
     */
    public float getheight() {
        return YLength;
    }
}
