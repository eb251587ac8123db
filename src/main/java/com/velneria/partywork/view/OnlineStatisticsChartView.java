/*
 * Draws line-chart axes and labels for online statistics: a Y axis with a gridline and label per Y
 * value, and an X axis with ticks and labels. setInfo must run before the first draw, because
 * onDraw reads YLabel and XLabel, which start null. setInfo stores the labels, derives all sizes
 * from the screen width and requests a redraw. The constructors only keep the context and build
 * the paints.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velneria.partywork.util.LKAppUtil;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

/**
 * Description:创建折线图表，【在线统计】
 * 
 */
public class OnlineStatisticsChartView extends View {

	/**
	 * Y轴长度
	 */
	public float YLength;
	/**
	 * Y的起点
	 */
	public float YPoint;
	/**
	 * Y轴刻度间距
	 */
	public float YScale;
	/**
	 * X轴长度
	 */
	public float XLength;
	private Paint linePaint;
	private Paint textPaint;
	public float XScale;
	private Paint dataPaint;
	private Context mContext;

	public OnlineStatisticsChartView(Context context) {
		super(context);
		this.mContext = context;
		initPaint();
	}

	public OnlineStatisticsChartView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initPaint();
	}

	public OnlineStatisticsChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setWillNotDraw(false);
		initPaint();
	}

	/**
	 * X点的主要偏移量 小圆点在X轴上的X点
	 * 
	 */
	public float XPoint = 40;
	/**
	 * XY轴 偏移量
	 */
	private float xyExtra = 20;
	private float textSize = 30;

	/**
	 * X轴刻度与刻度的间距，
	 */
	public float halfXLabel;
	/**
	 * Y轴刻度与刻度的间距，
	 */
	public float eachYLabel;

	public String[] YLabel;

	public String[] XLabel;

	private float radio;
	/**
	 * Largest Y value, rounded up by max to a multiple of 20; onDraw picks the label x offset from
	 * it.
	 */
	private float maxData;
	private float circleSize = 3;

	
	/**
	 * Method <B>setInfo</B>
	 * : 
	 * @param context
	 * @param xValues x轴值
	 * @param yValues y轴值
	 * 
	 * About: 初始化参数
	 */
	public void setInfo(Context context, String[] xValues, String[] yValues) {
		this.mContext = context;
		// Null input returns early and leaves the earlier labels and sizes in place.
		if (xValues == null || yValues == null) {
			return;
		}
		maxData = max(yValues);
		this.YLabel = yValues;
		this.XLabel = xValues;
		// Integer division: 6 labels give 320 / 6 = 53.
		int rowSpacing = 320 / yValues.length;
		// 换算相对大小
		int screenWidth = LKCommonUtil.getScreenWidth(mContext);
		// Integer division truncates: a 1080 px screen gives 3, not 3.375, so XPoint is 120 and
		// XLength is 1080 - 240 = 840.
		radio = screenWidth / 320;
		
		// Y轴上的值 Y长度
		YScale = 300 / YLabel.length;
		// With 6 labels and radio 3, YPoint is 5 * 53 * 3 = 795.
		YPoint = (YLabel.length - 1) * rowSpacing * radio;
		XPoint = 40 * radio;
		YLength = (YLabel.length - 1) * rowSpacing
					- LKCommonUtil.dip2px(mContext, 10);
		xyExtra = 20 * radio;
		
		YLength *= radio;
		XLength = screenWidth - XPoint * 2;
	
		XScale = (XLength + LKCommonUtil.dip2px(mContext, 20)) / XLabel.length;// X刻度单位长度
	
		halfXLabel = XScale;
	
		// Gridline spacing: the scaled Y length minus the arrow margin, split by the label count.
		YScale = (YLength - xyExtra) / YLabel.length;
		eachYLabel = max(YLabel) / YLabel.length;
	
		textSize = 30 * radio;
		textPaint.setTextSize(textSize);
		circleSize = 3 * radio;
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {

		// The Y axis and its arrowhead strokes both end one YScale below the full length; the
		// arrowhead strokes reach 4 dp each way.
		canvas.drawLine(XPoint, YPoint, XPoint,
				YPoint - YLength + YScale, linePaint);// Y轴
		
		canvas.drawLine(XPoint, YPoint - YLength + YScale, XPoint - LKCommonUtil.dip2px(mContext, 4),
				YPoint - YLength + LKCommonUtil.dip2px(mContext, 4) + YScale, linePaint);
		canvas.drawLine(XPoint, YPoint - YLength + YScale, XPoint + LKCommonUtil.dip2px(mContext, 4),
				YPoint - YLength + LKCommonUtil.dip2px(mContext, 4) + YScale, linePaint);
		
		canvas.drawLine(XPoint + XLength  + radio * 23, YPoint, XPoint
				+ XLength  + radio * 23 - LKCommonUtil.dip2px(mContext, 4), YPoint - LKCommonUtil.dip2px(mContext, 4), linePaint);
		canvas.drawLine(XPoint + XLength  + radio * 23, YPoint, XPoint
				+ XLength  + radio * 23 - LKCommonUtil.dip2px(mContext, 4), YPoint + LKCommonUtil.dip2px(mContext, 4), linePaint);
		
		// 画出Y坐标每个坐标值 从0开始
		for(int i = 0; i < YLabel.length; i++){
			// Only the baseline reaches the X arrow tip at radio * 23; the other gridlines stop 4
			// dp before radio * 20 past the axis.
			if (i == 0) {
				canvas.drawLine(XPoint, YPoint - i * YScale, XPoint + XLength 
						+ radio * 23, YPoint - i * YScale, linePaint);
			} else {
				canvas.drawLine(XPoint, YPoint - i * YScale, XPoint + XLength 
						+ radio * 20 - LKCommonUtil.dip2px(mContext, 4), YPoint - i * YScale, linePaint);
			}
			
			try {
				// Labels over four characters are cut to four characters plus "..". Each label's
				// left edge moves left as maxData passes 100, 1000 and 10000: values up to 95 give
				// maxData 100, so short labels start at radio * 15.
				if (YLabel[i].length() > 4) {
					if (maxData < 100) {
						canvas.drawText(YLabel[i].substring(0, 4) + "..", radio * 15, YPoint - i * YScale, textPaint);
					} else if (maxData < 1000) {
						canvas.drawText(YLabel[i].substring(0, 4) + "..", radio * 10, YPoint - i * YScale, textPaint);
					} else if (maxData < 10000) {
						canvas.drawText(YLabel[i].substring(0, 4) + "..", radio * 8, YPoint - i * YScale, textPaint);
					} else {
						canvas.drawText(YLabel[i].substring(0, 4) + "..", radio * 5, YPoint - i * YScale, textPaint);
					}
				} else {
					if (maxData < 100) {
						canvas.drawText(YLabel[i], radio * 20, YPoint - i
								* YScale, textPaint);
					} else if (maxData < 1000) {
						canvas.drawText(YLabel[i], radio * 15, YPoint - i
								* YScale, textPaint);
					} else if (maxData < 10000) {
						canvas.drawText(YLabel[i], radio * 10, YPoint - i
								* YScale, textPaint);
					} else {
						canvas.drawText(YLabel[i], radio * 5, YPoint - i
								* YScale, textPaint);
					}
				}
			} catch (Exception e) {
				
			}
		}
		
		/*
		 * 画出X轴小分割线和文字
		 */
		for(int i = 1; i < XLabel.length; i++){
			// The loop starts at 1, so the first X label and a tick at the origin are never drawn;
			// ticks rise 3 dp above the axis.
			try {
				if (XLabel.length >= i + 1) {
					// 画出小分割线
					canvas.drawLine(XPoint + i * XScale, YPoint
							- LKCommonUtil.dip2px(mContext, 3), XPoint + i
							* XScale, YPoint, linePaint);
				}
				
				String contentStr = XLabel[i];
				// Integer labels of 10 or more shift left 6 dp, single digits 3 dp and other text
				// 2 dp, with the text 17 dp below the axis; an exception here only skips this
				// label.
				if (LKAppUtil.getInstance().isIntegerNum(contentStr)) {
					if (Integer.valueOf(contentStr) >= 10) {
						canvas.drawText(contentStr, XPoint + i * XScale - LKCommonUtil.dip2px(mContext, 6), YPoint + LKCommonUtil.dip2px(mContext, 17), textPaint);
					} else {
						canvas.drawText(contentStr, XPoint + i * XScale - LKCommonUtil.dip2px(mContext, 3), YPoint + LKCommonUtil.dip2px(mContext, 17), textPaint);
					}
				} else {
					canvas.drawText(contentStr, XPoint + i * XScale - LKCommonUtil.dip2px(mContext, 2), YPoint + LKCommonUtil.dip2px(mContext, 17), textPaint);
				}
			} catch(Exception e) {
				
			}
		}
		
		/*
		 * 画轴名称
		 */
		canvas.drawText("人数", radio * 15, YPoint - YLength + YScale, textPaint);
		// The axis title sits near the X arrow end, level with the X labels.
		canvas.drawText("时间", XPoint + XLength 
				+ radio * 10 - LKCommonUtil.dip2px(mContext, 4),  YPoint + LKCommonUtil.dip2px(mContext, 17), textPaint);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	/**
	 * The text size here is the unscaled 30 until setInfo sets the scaled size on textPaint.
	 */
	private void initPaint() {
		// 文字画笔
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);// 消除锯齿
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(textSize);

		// 线条画笔
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);// 消除锯齿
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);// 消除锯齿
		linePaint.setColor(Color.parseColor("#b8b8b8"));
	
		// 折线画笔
		dataPaint = new Paint();
		dataPaint.setStyle(Paint.Style.STROKE);
		dataPaint.setAntiAlias(true);// 消除锯齿
		dataPaint.setColor(Color.parseColor("#37b99c"));
		dataPaint.setTextSize(textSize);
		dataPaint.setStrokeWidth(4);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	

	/**
	 * Method <B>max</B>
	 * :
	 * @param array
	 * @return float
	 * 
	 * About: 获取数组中的最大值
	 */
	public static float max(String[] array) {
		// Rounds the same way as OnlineStaticalChartView.max: the largest value goes up to the
		// next multiple of 20 above it, empty or all-negative input gives 20, and non-numeric text
		// throws NumberFormatException.
		float max = 0;// 数组的最大值
		for (int i = 0; i < array.length; i++) {// 依次取出数据中的数据，然后比较，求出最大值
			if (Float.parseFloat(array[i]) - max > 0) {
				max = Float.parseFloat(array[i]);
			}
		}
		
		return ((int) max / 20 + 1) * 20;
	}
}
