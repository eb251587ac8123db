/*
 * Draws a two-bar chart on an Android View: one bar for the minutes stored under keyPC and one for
 * keySS in a shared map, over a y-axis of text labels with one grid row per label. SetInfo must
 * run first. It stores the labels, the map and a time value, and turns fixed design sizes into
 * pixels with a ratio of screen width to 320. onMeasure and onDraw read only those derived fields.
 * onDraw draws the axes, grid lines and labels, then drawPoint2 draws the bars and their captions.
 * The static formatters and isMore split a millisecond count into hours, minutes and seconds to
 * decide between a one-line and a two-line caption.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

/**
 * All layout state lives in the public and private float fields below. SetInfo writes them in
 * place, and the drawing and measuring methods only read them.
 */
public class ChartView extends View {

    private Context context;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used when the view is inflated from XML, clears the
        // will-not-draw flag. The other two constructors leave the View default.
        this.setWillNotDraw(false);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChartView(Context context) {
        super(context);
    }

    /**
     * Holds minutes keyed by keyPC and keySS. The map is kept by reference, so drawPoint2 both
     * reads the caller's map and writes into it.
     */
    private HashMap<String, Float> mtimeList;

    /**
     * Each call multiplies xPoint, xyExtra, displacement, YPoint, YLength, textSize and both
     * circle sizes by radio again, because they are scaled in place. Worked example with 6 labels,
     * a 1080 px screen and density 3: YScale 50, YPoint 250, YLength 235, then radio 3.375 gives
     * YPoint 843.75, YLength 793.125, xyExtra 67.5 and a final YScale of 120.9375. The method does
     * not itself request a redraw or relayout.
     */
    public void SetInfo(Context context, String[] bValues, HashMap<String, Float> mtimeList,long time) {
        // The time argument is stored in the field. Its only use is picking the y-label offset
        // tier in onDraw. The float maxData declared below is a local that shadows this field.
        this.maxData=time;
        this.context = context;
        this.mtimeList = mtimeList;
        this.YLabel = bValues;
        df = new DecimalFormat("0.0");
        // This is int division. 300 / 6 = 50 and 300 / 7 = 42, and an empty label array throws
        // ArithmeticException here.
        YScale = 300 / YLabel.length;
        // Provisional axis baseline in design units, before scaling. With 6 labels: 50 * 5 = 250.
        YPoint = YScale * (YLabel.length - 1);
        // dip2px works in device pixels, so the 5 dp trim depends on density. At density 3, 250 -
        // 15 = 235.
        YLength = YScale * (YLabel.length - 1) - dip2px(5);
        screenWidth = LKCommonUtil.getScreenWidth(context);
        screenHeight = LKCommonUtil.getScreenHeight(context);
        // The divisor is a float, so radio keeps its fraction. A 1080 px screen gives 3.375 and a
        // 700 px screen gives 2.1875.
        radio = screenWidth / 320f;
        // This must run before xLength is computed, which reserves the scaled xPoint on both
        // sides. At 960 px that is 40 * 3 = 120 and xLength = 960 - 240 = 720.
        xPoint = xPoint * radio;
        xLength = screenWidth - (xPoint * 2);
        // Bottom gap kept below the axis. 20 becomes 67.5 at radio 3.375.
        xyExtra = xyExtra * radio;
        halfXLabel = xScale;
        // Final y of the x-axis in pixels. Every grid row and bar is measured upward from here. In
        // the example, 250 * 3.375 = 843.75.
        YPoint = YPoint * radio;
        YLength = YLength * radio;
        displacement = displacement * radio;
        // Pixel spacing between grid rows. drawPoint2 also uses it as the height of one hour.
        // Example: (793.125 - 67.5) / 6 = 120.9375.
        YScale = (YLength - xyExtra) / YLabel.length;
        // max over the placeholder Data array "0".."5" returns 20, so eachYLabel here does not
        // depend on the labels' text.
        float maxData = max(Data);
        // With 6 labels, 20 / 6 ≈ 3.33. YCoord is the only reader.
        eachYLabel = maxData / YLabel.length;
        // A 12 design-unit font becomes 40.5 px at radio 3.375.
        textSize = textSize * radio;
        circleSize = circleSize * radio;
        circleSize2 = circleSize2 * radio;
        Log.e("数据","划线=====");
    }

    // 占位符
    public String[] Data = new String[]{"0", "1", "2", "3", "4", "5",};
    /**
     * One label per grid row, ordered from the axis upward. When a bar reaches 60 minutes, or
     * either value exceeds 300 minutes, drawPoint2 parses the last entry with Integer.parseInt. It
     * must then hold an int, or drawing throws NumberFormatException.
     */
    public String[] YLabel;
    public float YScale;
    /**
     * The y of the x-axis once SetInfo has run. Smaller values sit higher on the canvas.
     */
    public float YPoint;
    public float YLength;
    /**
     * Design-unit left margin that SetInfo scales. Bars are placed at multiples of it: PC at
     * xPoint * 3, SS at xPoint * 5.
     */
    public float xPoint = 40;
    public float xLength;
    // 横坐标每一部分的距离
    public float xScale;
    // 平分横坐标后每一部分的1半距离
    public float halfXLabel;
    // 左边（底部）空出的距离
    private float xyExtra = 20;
    /**
     * Value units per grid row, read only by YCoord.
     */
    public float eachYLabel;
    // 边框左边比第一个Y轴的值空出的距离
    private float displacement = 5;
    // 字体大小
    private float textSize = 12;
    // 拐点的点的大小
    private float circleSize = 3;
    // 最下面的圆的大小
    private float circleSize2 = 2;
    private TextPaint textPaintD;
    private Paint linePaint, dataPaint, textPaint, dataPaint1;

    private Paint selectTextPaint, selectBkgPaint, selectCirclePaint;

    private DecimalFormat df;

    private TextView txt;

    // 辅助尺寸
    private int screenWidth;
    private int screenHeight;
    // 适配比例
    private float radio;
    // 点击时的x位置
    private float selectX;

    /**
     * Map key for the right-hand bar, captioned 系列讲话.
     */
    private String keySS="SS";

    /**
     * Map key for the left-hand bar, captioned 党章党规.
     */
    private String keyPC="PC";

    /**
     * Compared against 100, 1000 and 10000 in onDraw to choose the label x offset and baseline
     * shift.
     */
    private long maxData;
    /**
     * Paints are rebuilt on every pass, so the color changes drawPoint2 makes do not carry into
     * the next frame. The y-axis runs from YPoint up to YPoint - YLength + YScale, 171.5625 in the
     * SetInfo example. That leaves xyExtra of headroom above the top grid row. Arrow strokes use
     * fixed 3 and 6 px offsets that radio does not scale.
     */
    @Override
    public void onDraw(Canvas canvas) {

        textPaintD = new TextPaint();
        textPaintD.setStyle(Paint.Style.STROKE);
        textPaintD.setAntiAlias(true);
        textPaintD.setColor(Color.BLACK);
        textPaintD.setTextSize(textSize);

        // Shared with drawPoint2, which switches it between black and white for captions.
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#808b98"));

        dataPaint1 = new Paint();
        dataPaint1.setStyle(Paint.Style.FILL);//给实心圆用FILL
        dataPaint1.setAntiAlias(true);
        dataPaint1.setColor(Color.parseColor("#ffffff"));
        dataPaint1.setStrokeWidth(9);//设置圆的大小
        /**
         * 画笔
         */
        dataPaint = new Paint();
        // drawPoint2 later overrides this color and sets an 80 * radio stroke, turning each line
        // into a bar.
        dataPaint.setStyle(Paint.Style.STROKE);
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(Color.parseColor("#37b99c"));
        dataPaint.setTextSize(textSize);
        dataPaint.setStrokeWidth(4);

        selectTextPaint = new Paint();
        selectTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectTextPaint.setAntiAlias(true);
        selectTextPaint.setColor(Color.WHITE);
        selectTextPaint.setTextSize(textSize);

        selectBkgPaint = new Paint();
        selectBkgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectBkgPaint.setAntiAlias(true);
        selectBkgPaint.setColor(Color.parseColor("#F6F6F6"));
        selectBkgPaint.setTextSize(textSize);

        selectCirclePaint = new Paint();
        selectCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectCirclePaint.setAntiAlias(true);
        selectCirclePaint.setColor(Color.RED);
        selectCirclePaint.setTextSize(textSize);

        // 绘制Y轴
        canvas.drawLine(xPoint, YPoint, xPoint, (YPoint - YLength + YScale),
                linePaint);
        // 绘制Y轴箭头
        //三角形上划线
        canvas.drawLine(xPoint, (YPoint - YLength + YScale), xPoint - 3, (YPoint - YLength + 6 + YScale),
                linePaint);
        //三角形下划线
        canvas.drawLine(xPoint, (YPoint - YLength + YScale), xPoint + 3, (YPoint - YLength + 6 + YScale),
                linePaint);
        // 绘制X轴箭头
        //三角形上划线
        canvas.drawLine(xPoint + xLength + radio * 20, YPoint, (xPoint + xLength + radio * 20 - 6),
                YPoint - 3, linePaint);
        //三角形下划线
        canvas.drawLine(xPoint + xLength + radio * 20, YPoint, (xPoint + xLength + radio * 20 - 6),
                YPoint + 3, linePaint);

        Log.e("数据","划线");
        // YLabel.length is read outside the try, so drawing before SetInfo throws. Row i sits at
        // YPoint - i * YScale, which makes the i = 0 grid line the x-axis itself. Each line runs
        // radio * 20 past xLength to reach the x arrow tip.
        for (int i = 0; i < YLabel.length; i++) {
            //文字下面的线
            canvas.drawLine(xPoint, YPoint - i * YScale, xPoint + xLength + radio * 20, YPoint - i * YScale, linePaint);
            // Any exception while drawing one label, such as a null entry, is swallowed. That row
            // keeps its grid line but loses its text.
            try {
                //绘制文字
                if(YLabel[i].length()>4){
                    // The tier picks the text x and how far the baseline drops below the grid
                    // line. A time of 250 falls in the second tier: x = 10 * radio = 33.75 and
                    // baseline 33.75 px below the line at radio 3.375.
                    if(maxData<100){
                        canvas.drawText(YLabel[i].substring(0,4)+"..", radio * 15, YPoint - i * YScale + radio * 5, textPaint);

                    }else if(maxData<1000){
                        canvas.drawText(YLabel[i].substring(0,4)+"..", radio * 10, YPoint - i * YScale + radio * 10, textPaint);

                    }else if(maxData<10000){
                        canvas.drawText(YLabel[i].substring(0,4)+"..", radio * 8, YPoint - i * YScale + radio * 8, textPaint);

                    }else{
                        canvas.drawText(YLabel[i].substring(0,4)+"..", radio * 5, YPoint - i * YScale + radio * 5, textPaint);

                    }
                }else{
                    if(maxData<100){
                        canvas.drawText(YLabel[i], radio * 15, YPoint - i * YScale + radio * 5, textPaint);

                    }else if(maxData<1000){
                        canvas.drawText(YLabel[i], radio * 10, YPoint - i * YScale + radio * 10, textPaint);

                    }else if(maxData<10000){
                        canvas.drawText(YLabel[i], radio * 8, YPoint - i * YScale + radio * 8, textPaint);

                    }else{
                        canvas.drawText(YLabel[i], radio * 5, YPoint - i * YScale + radio * 5, textPaint);

                    }

                }
            } catch (Exception e) {
            }
        }
        // Unit caption 小时 (hours), placed at the top end of the y-axis, y = 171.5625 in the
        // SetInfo example.
        canvas.drawText("小时", radio * 10, YPoint - YLength + YScale, textPaint);
        // Bars are drawn after the grid, so they paint over the grid lines.
        drawPoint2(canvas);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Adds nothing beyond the default dispatch except a log line.
        super.dispatchDraw(canvas);
        Log.e("执行了","支撑");

    }

    /**
     * Values in the map are minutes: divided by 60 they give bar heights in hours, and times 60 *
     * 1000 they give milliseconds for the formatters. Bars at 60 minutes or more get an hour-based
     * caption, placed above the bar when it is short and inside it when it is tall. Bars under 60
     * minutes get a whole-minute caption above the bar.
     */
    private void drawPoint2(Canvas canvas) {
        // With no map or no labels, only the axes and grid from onDraw appear.
        if(mtimeList==null){
            return;
        }
        if(YLabel==null){
            return;
        }
        // Missing keys are filled with 0 so the unboxing below cannot hit null. This writes into
        // the caller's map.
        if(mtimeList.get(keySS)==null){
            mtimeList.put(keySS,0f);
        }
        if(mtimeList.get(keyPC)==null){
            mtimeList.put(keyPC,0f);
        }

        // The default BUTT cap keeps each thick line flush with YPoint. At radio 3.375 a bar is
        // 270 px wide, centered on its x.
        dataPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        dataPaint.setStrokeWidth(80* radio);

        // The test below sends both bars through one branch. With PC = 240 and SS = 320, SS / 60 =
        // 5.33 is over 5, so both bars use the scaled branch.
        Log.e("学习统计的内容",mtimeList.get(keyPC)+"==="+mtimeList.get(keySS)+"===");
        // 两项都不超过5小时时按原比例绘制，否则按Y轴最大刻度缩放
        if(!((mtimeList.get(keyPC)/60)>5)&&!((mtimeList.get(keySS)/60)>5)){

            //党章党规的线
            if(mtimeList.get(keyPC)<60f){
                // PC bar center x = xPoint * 3 - 20 * radio, which is 405 - 67.5 = 337.5 at radio
                // 3.375. 45 minutes gives a height of 0.75 * 120.9375 ≈ 90.7 px.
                canvas.drawLine(xPoint * 3- radio * 20, YPoint, xPoint * 3 - radio * 20,
                        (YPoint - (((mtimeList.get(keyPC)) / 60))*YScale), dataPaint);
                textPaint.setColor(Color.BLACK);
                // The int cast truncates to whole minutes, so 45.7 is shown as 45分钟. The text sits
                // 10 * radio above the bar top.
                canvas.drawText((int)((mtimeList.get(keyPC))/100*100) + "分钟",
                        xPoint * 3 - radio * 38,
                        YPoint - ((mtimeList.get(keyPC)) / 60)*YScale - radio * 10, textPaint);
                textPaint.setColor(Color.BLACK);
                // Caption is centered under the bar, 20 * radio below the axis.
                canvas.drawText("党章党规", xPoint * 3 - radio * 46, YPoint + radio * 20, textPaint);
            }else if(mtimeList.get(keyPC)>=60f){
                canvas.drawLine(xPoint * 3- radio * 20, YPoint, xPoint * 3 - radio * 20,
                        (YPoint - (((mtimeList.get(keyPC)) / 60))*YScale), dataPaint);
                // The caption goes above the bar when half the bar height is under 15 * radio,
                // which is 50.6 px at radio 3.375.
                if(((((mtimeList.get(keyPC)) / 60f)*YScale)/2)<radio*15){
                    textPaint.setColor(Color.BLACK);
                    // isMore decides between two lines and one. For 150 minutes (9,000,000 ms) it
                    // is true, and the lines read 2小时 and 30分钟.
                    if(isMore((long) (mtimeList.get(keyPC)*60*1000))){
                        // In this branch the divisor is int division: a last label of "5" gives 1
                        // and "12" gives 2. A last label below 5 gives 0, and the float height
                        // then becomes infinite.
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))-radio*22, textPaint);
                        canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 36,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))- radio * 10, textPaint);
                    }else{
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5)), textPaint);
                    }

                }else {
                    // At 60 minutes or more formatLongToTimeStr returns hours + 小时, which is the
                    // digit count plus two characters long. This test is therefore true only from
                    // 10000 hours upward. Otherwise the white caption goes inside the bar.
                    if(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)).length()>6){
                        textPaint.setColor(Color.BLACK);
                        if(isMore((long) (mtimeList.get(keyPC)*60*1000))){
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                    xPoint * 3 - radio * 38,
                                    YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))-radio*22, textPaint);
                            canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keyPC)*60*1000)),
                                    xPoint * 3 - radio * 36,
                                    YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))- radio * 10, textPaint);
                        }else{
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                    xPoint * 3 - radio * 38,
                                    YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5)), textPaint);
                        }

                    }else{
                        textPaintD.setColor(Color.WHITE);
                        if(isMore((long) (mtimeList.get(keyPC)*60*1000))){
                            // The first line is centered at half the bar height and the second
                            // sits 12 * radio lower. For 90 minutes with last label "5", the lines
                            // are at 843.75 - 90.7 ≈ 753 and 793.5.
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                    xPoint * 3 - radio * 38,
                                    YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))/2, textPaint);
                            canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keyPC)*60*1000)),
                                    xPoint * 3 - radio * 36,
                                    YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))/2+radio*12, textPaint);
                        }else{
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                    xPoint * 3 - radio * 38,
                                    YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))/2, textPaint);
                        }

                    }
                }
                // Reset to black so the caption shows against the background after a white in-bar
                // caption.
                textPaint.setColor(Color.BLACK);
                canvas.drawText("党章党规", xPoint * 3 - radio * 46, YPoint + radio * 20, textPaint);
            }

            // SS bar center x = xPoint * 5 + 30 * radio, which is 675 + 101.25 = 776.25 at radio
            // 3.375. Color and width are set here, overriding the red left from the PC bar.
            if(mtimeList.get(keySS)<60f){
                //"#298EBC" 目标学习时长的颜色
                dataPaint.setColor(Color.parseColor("#298EBC"));
                dataPaint.setStrokeWidth(80* radio);
                textPaint.setColor(Color.BLACK);
                canvas.drawLine(xPoint * 5 + radio * 30, YPoint, xPoint * 5 + radio * 30,
                        (YPoint - (((mtimeList.get(keySS)) / 60)*YScale)), dataPaint);
                textPaint.setColor(Color.BLACK);
                // Whole-minute caption, truncated as for PC, starting 18 * radio left of the bar
                // center.
                canvas.drawText((int)((mtimeList.get(keySS))/100*100) + "分钟",
                        xPoint * 5 + radio * 12,
                        YPoint - ((mtimeList.get(keySS)) / 60)*YScale - radio * 10, textPaint);
                textPaint.setColor(Color.BLACK);
                canvas.drawText("系列讲话", xPoint * 5 + radio * 8, YPoint + radio * 20, textPaint);
            }else if(mtimeList.get(keySS)>=60f){


                //"#298EBC" 目标学习时长的颜色
                dataPaint.setColor(Color.parseColor("#298EBC"));
                dataPaint.setStrokeWidth(80* radio);
                // Same height rule as PC: minutes / 60 rows of YScale, with no label scaling in
                // this branch.
                canvas.drawLine(xPoint * 5 + radio * 30, YPoint, xPoint * 5 + radio * 30,
                        (YPoint - (((mtimeList.get(keySS)) / 60f)*YScale)), dataPaint);

                //判断文字长度
                if(((((mtimeList.get(keySS)) / 60)*YScale)/2)<radio*15){
                    textPaint.setColor(Color.BLACK);
                    // Two-line caption 22 * radio and 10 * radio above the scaled top, hours first
                    // and then the leftover minutes.
                    if(isMore((long) (mtimeList.get(keySS)*60*1000))){
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                xPoint * 5 + radio * 12,
                                YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))-radio*22, textPaint);
                        canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keySS)*60*1000)),
                                xPoint * 5 + radio * 12,
                                YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))- radio * 10, textPaint);
                    }else{
                        // Unlike the PC side, the single-line caption here is raised a further 5 *
                        // radio.
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                xPoint * 5 + radio * 12,
                                YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))-radio*5, textPaint);
                    }

                }else {
                    // Same length rule as for PC: true only from 10000 hours, so in-bar white text
                    // is the usual case.
                    if(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)).length()>6){
                        textPaint.setColor(Color.BLACK);
                        if(isMore((long) (mtimeList.get(keySS)*60*1000))){
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*(YScale))/(Integer.parseInt(YLabel[YLabel.length-1])/5))-radio*22, textPaint);
                            canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))- radio * 10, textPaint);
                        }else{
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))-radio*5, textPaint);
                        }

                    }else{
                        // White text drawn over the blue bar at half its scaled height.
                        textPaint.setColor(Color.WHITE);
                        if(isMore((long) (mtimeList.get(keySS)*60*1000))){
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))/2, textPaint);
                            canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*(YScale))/(Integer.parseInt(YLabel[YLabel.length-1])/5))/2+radio*12, textPaint);
                        }else{
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5))/2, textPaint);
                        }

                    }
                }
                // Caption under the SS bar, starting 22 * radio left of its center.
                textPaint.setColor(Color.BLACK);
                canvas.drawText("系列讲话", xPoint * 5 + radio * 8, YPoint + radio * 20, textPaint);
            }

        }else  {


            //党章党规的线
            if(mtimeList.get(keyPC)<60f){
                // Above 300 minutes, heights are divided by Integer.parseInt(last YLabel) / 5f,
                // which keeps the fraction. A last label of "10" gives 2, so each hour takes
                // YScale / 2. A last label that is not an int throws NumberFormatException, which
                // nothing here catches. A last label of 0 gives a divisor of 0, and the float
                // height becomes infinite.
                canvas.drawLine(xPoint * 3- radio * 20, YPoint, xPoint * 3 - radio * 20,
                        (YPoint - (((mtimeList.get(keyPC)) / 60)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f))), dataPaint);
                textPaint.setColor(Color.BLACK);
                // The minute caption follows the scaled top. PC = 45 with last label "10" gives
                // 90.7 / 2 ≈ 45.35 px, and the text sits 33.75 px above that.
                canvas.drawText((int)((mtimeList.get(keyPC))/100*100) + "分钟",
                        xPoint * 3 - radio * 38,
                        YPoint - ((mtimeList.get(keyPC)) / 60)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f) - radio * 10, textPaint);
                textPaint.setColor(Color.BLACK);
                canvas.drawText("党章党规", xPoint * 3 - radio * 46, YPoint + radio * 20, textPaint);
            }else if(mtimeList.get(keyPC)>=60f){
                // Same scaled height as the bar under 60 minutes, so both branches share one
                // vertical scale.
                canvas.drawLine(xPoint * 3- radio * 20, YPoint, xPoint * 3 - radio * 20,
                        (YPoint - (((mtimeList.get(keyPC)) / 60)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f))), dataPaint);
                textPaint.setColor(Color.WHITE);
                // Same above-or-inside test as the first branch, applied to the scaled height with
                // float division.
                if((((mtimeList.get(keyPC)) / 60f)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f)/2f)<radio*15){
                    textPaint.setColor(Color.BLACK);
                    if(isMore((long) (mtimeList.get(keyPC)*60*1000))){
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))-radio*22, textPaint);
                        canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 36,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 20, textPaint);
                    }else{
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 5, textPaint);
                    }

                }else if(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)).length()>6){
                    // True only for hour counts of five or more digits. Otherwise the in-bar
                    // branch below runs.
                    textPaint.setColor(Color.BLACK);
                    if(isMore((long) (mtimeList.get(keyPC)*60*1000))){
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))-radio*22, textPaint);
                        canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 36,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 20, textPaint);
                    }else{
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 5, textPaint);
                    }

                }else {
                    // White caption inside the PC bar, centered on its scaled height. The second
                    // line sits 12 * radio lower.
                    textPaint.setColor(Color.WHITE);
                    if(isMore((long) (mtimeList.get(keyPC)*60*1000))){
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))/2, textPaint);
                        canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 36,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))/2+radio*12, textPaint);
                    }else{
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keyPC)*60*1000)),
                                xPoint * 3 - radio * 38,
                                YPoint - ((((mtimeList.get(keyPC)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))/2, textPaint);
                    }

                }
                textPaint.setColor(Color.BLACK);
                canvas.drawText("党章党规", xPoint * 3 - radio * 46, YPoint + radio * 20, textPaint);
            }

            // SS bar in the scaled branch: same x as before, with height divided by the last label
            // / 5f.
            if(mtimeList.get(keySS)<60f){
                //"#298EBC" 目标学习时长的颜色
                dataPaint.setColor(Color.parseColor("#298EBC"));
                dataPaint.setStrokeWidth(80* radio);
                textPaint.setColor(Color.BLACK);
                // With a last label of "10", 30 minutes draws 0.5 * 120.9375 / 2 ≈ 30.2 px tall.
                canvas.drawLine(xPoint * 5 + radio * 30, YPoint, xPoint * 5 + radio * 30,
                        (YPoint - (((mtimeList.get(keySS)) / 60)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f))), dataPaint);
                textPaint.setColor(Color.BLACK);
                canvas.drawText((int)((mtimeList.get(keySS))/100*100) + "分钟",
                        xPoint * 5 + radio * 12,
                        YPoint - ((mtimeList.get(keySS)) / 60)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f) - radio * 10, textPaint);
                textPaint.setColor(Color.BLACK);
                canvas.drawText("系列讲话", xPoint * 5 + radio * 8, YPoint + radio * 20, textPaint);
            }else if(mtimeList.get(keySS)>=60f){


                //"#298EBC" 目标学习时长的颜色
                dataPaint.setColor(Color.parseColor("#298EBC"));
                // Scaled-branch SS bar at 60 minutes or more. Every caption sub-branch below sets
                // its own color.
                textPaint.setColor(Color.WHITE);
                dataPaint.setStrokeWidth(80* radio);
                canvas.drawLine(xPoint * 5 + radio * 30, YPoint, xPoint * 5 + radio * 30,
                        (YPoint - (((mtimeList.get(keySS)) / 60)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f))), dataPaint);

                //判断文字长度
                if((((mtimeList.get(keySS)) / 60)*YScale/(Integer.parseInt(YLabel[YLabel.length-1])/5f)/2)<radio*15){
                    // Bar too short for in-bar text: the caption is drawn above the scaled top.
                    textPaint.setColor(Color.BLACK);
                    if(isMore((long) (mtimeList.get(keySS)*60*1000))){
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                xPoint * 5 + radio * 12,
                                YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))-radio*22, textPaint);
                        canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keySS)*60*1000)),
                                xPoint * 5 + radio * 12,
                                YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 10, textPaint);
                    }else{
                        canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                xPoint * 5 + radio * 12,
                                YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 5, textPaint);
                    }

                }else {
                    // Same length rule: only hour counts of five or more digits make this true.
                    if(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)).length()>6){
                        textPaint.setColor(Color.BLACK);
                        if(isMore((long) (mtimeList.get(keySS)*60*1000))){
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))-radio*22, textPaint);
                            canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 10, textPaint);
                        }else{
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))- radio * 5, textPaint);
                        }

                    }else{
                        // White caption inside the SS bar at half its scaled height.
                        textPaint.setColor(Color.WHITE);
                        if(isMore((long) (mtimeList.get(keySS)*60*1000))){
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))/2, textPaint);
                            canvas.drawText(formatLongToMintetnStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*(YScale))/(Integer.parseInt(YLabel[YLabel.length-1])/5f))/2+radio*12, textPaint);
                        }else{
                            canvas.drawText(formatLongToTimeStr((long) (mtimeList.get(keySS)*60*1000)),
                                    xPoint * 5 + radio * 12,
                                    YPoint - ((((mtimeList.get(keySS)) / 60)*YScale)/(Integer.parseInt(YLabel[YLabel.length-1])/5f))/2, textPaint);
                        }

                    }
                }
                // Caption reset to black under the SS bar.
                textPaint.setColor(Color.BLACK);
                canvas.drawText("系列讲话", xPoint * 5 + radio * 8, YPoint + radio * 20, textPaint);
            }
        }

    }

    /**
     * Adds nothing to the default layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Converts value i to a y position: each eachYLabel units take one YScale. With YScale
     * 120.9375 and eachYLabel 3.33, i = 10 lands about 363 px above YPoint.
     */
    private float YCoord(int i) {
        try {
            return (YPoint - i * YScale / (eachYLabel));
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Reads only SetInfo's fields. Before SetInfo runs, screenWidth and YPoint are 0, so the view
     * measures as 0 wide and dip2px(50) tall. heightMeasureSpec is not read.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (xLength > screenWidth) {
            // Since SetInfo sets xLength to screenWidth minus twice xPoint, this branch is taken
            // only when xPoint is negative.
            setMeasuredDimension(widthMeasureSpec, (int) (YPoint + dip2px(50)));
        } else {
            // Height leaves 50 dp under the axis for the bar captions. In the example, 843 + 150 =
            // 993 at density 3.
            setMeasuredDimension(screenWidth, (int) YPoint + dip2px(50));
        }
    }

    /**
     * Returns the next multiple of 20 strictly above the integer part of the largest value: 5
     * gives 20, 20 gives 40, 39.5 gives 40. An empty array gives 20.
     */
    public static float max(String array[]) {
        float max = 0f;
        for (int i = 0; i < array.length; i++) {
            // Strict comparison from 0, so all-zero or negative input leaves max at 0. A
            // non-numeric entry throws NumberFormatException.
            if (Float.parseFloat(array[i]) - max > 0)
                max = Float.parseFloat(array[i]);
        }
        // The cast binds before the division, so this is int division: (int) 39.5 / 20 = 1, and (1
        // + 1) * 20 = 40.
        return ((int) max / 20 + 1) * 20;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to nearest. 5 dp at density 2.75 is
     * 13.75, which becomes 14.
     */
    public int dip2px(double dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }



    /**
     * scaledDensity includes the user's font-size setting, so the same value can give more pixels
     * than dip2px.
     */
    public int sp2px(float value) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Milliseconds to text. Under an hour it returns minutes and seconds; from one hour up it
     * returns hours only. A null argument throws on unboxing.
     */
    public static String formatLongToTimeStr(Long l) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Integer division drops milliseconds. A negative input stays below 60, so -5000 gives
        // -5秒.
        second = l / 1000;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // Under one hour: 125000 ms gives 2分钟5秒, and 45000 ms gives 45秒.
        if(hour<=0){
            if(minute>0){
                return minute+"分钟"+second+"秒";
            }else {
                return second+"秒";
            }
        }else{
            // Both branches return the hour count alone, so 9,000,000 ms (150 minutes) gives 2小时.
            // formatLongToMintetnStr supplies the leftover minutes.
            if(minute<=0){
                return hour + "小时";
            }else {
                return hour + "小时";
            }
        }


    }


    /**
     * True only when there is at least one whole hour and a nonzero leftover minute. Seconds are
     * ignored, so 3,630,000 ms (1 h 0 min 30 s) gives false and 9,000,000 ms gives true.
     */
    public boolean isMore(Long l) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        second = l / 1000;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if(hour<=0){
            return false;
        }else{
            if(minute<=0){
                return false;
            }else {
                return true;
            }
        }


    }

    /**
     * Matches formatLongToTimeStr except for one hour or more with leftover minutes, where it
     * returns only those minutes. For 150 minutes it gives 30分钟, the second line of the caption.
     */
    public static String formatLongToMintetnStr(Long l) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        second = l / 1000;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if(hour<=0){
            if(minute>0){
                return minute+"分钟"+second+"秒";
            }else {
                return second+"秒";
            }
        }else{
            if(minute<=0){
                return hour + "小时";
            }else {
                return minute + "分钟";
            }
        }


    }


}
