/*
 * Draws a two-series line chart: a Y axis with a gridline per label, an X axis with ticks and
 * labels, and one polyline with dot markers per series. Each constructor runs init, which sizes
 * the axes once from the screen width and the default six Y labels and then builds the paints.
 * setPieItems swaps in point lists and label arrays and requests a redraw. onDraw paints the axes
 * first, and its X-label loop sets xScale, which both series routines then use to space their
 * points.
 */
package com.velneria.partywork.view;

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

import tech.galvirix.lkclasslib.common.util.DensityUtil;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class OnlineStaticalChartView extends View {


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
	public float xLength;
	private Paint linePaint;
	private Paint textPaint;
	/**
	 * X的每个区间距离
	 */
	public float xScale;
	private Paint dataPaint;
	private ArrayList<BrokenItemBean> mPCItems = new ArrayList<BrokenItemBean>();
	private ArrayList<BrokenItemBean> mMobleItems = new ArrayList<BrokenItemBean>();
	/**
	 * Screen width over 320, the factor that init multiplies most base sizes by and that onDraw
	 * uses for label offsets.
	 */
	private float radio;

	public OnlineStaticalChartView(Context context) {
		super(context);
		init(context);
	}

	public OnlineStaticalChartView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public OnlineStaticalChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * X点的主要偏移量 小圆点在X轴上的X点
	 * 
	 */
	public float xPoint = 40;
	/**
	 * XY轴 偏移量
	 */
	private float xyExtra = 20;
	private float textSize = 10;
	/**
	 * Y轴 分割刻度值距离Y轴的偏移量
	 */
	private float displacement = 5;

	/**
	 * X轴刻度与刻度的间距，
	 */
	public float halfXLabel;
	/**
	 * Y轴刻度与刻度的间距，
	 */
	public float eachYLabel;

	private float totalValue;

	public String[] YLabel = { "0", "1", "2", "3", "4", "5" };

	public String[] XLabel = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12" };
	private Paint dataPaintPC;

	private float circleSize = 2;


	/**
	 * One chart point, carried through a Parcel as a single float; writeToParcel and the Parcel
	 * constructor must write and read it in the same order.
	 */
	public static class BrokenItemBean implements Parcelable {
		/**
		 * 折线上一个点的数据
		 * @param value
		 */
		public BrokenItemBean(float value) {
			this.itemValue = value;
		}

		public float itemValue;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			parcel.writeFloat(itemValue);
		}


		public static final Creator<BrokenItemBean> CREATOR = new Creator<BrokenItemBean>() {
			@Override
			public BrokenItemBean createFromParcel(Parcel in) {
				return new BrokenItemBean(in);
			}

			@Override
			public BrokenItemBean[] newArray(int size) {
				return new BrokenItemBean[size];
			}
		};

		protected BrokenItemBean(Parcel in) {
			itemValue = in.readFloat();
		}
	}

	private void init(Context context) {
		// Integer division: 220 / 6 labels gives 36, so YPoint starts at 5 * 36 = 180 before it is
		// scaled by radio.
		YScale = 220 / YLabel.length;// Y刻度单位长度

		YPoint = (YLabel.length - 1) * YScale;
		YLength = (YLabel.length - 1) * YScale - LKCommonUtil.dip2px(context, 5);

		// 换算相对大小
		int screenWidth = LKCommonUtil.getScreenWidth(context);
		int screenHeight = LKCommonUtil.getScreenHeight(context);
		
		// Float division: a 1080 px wide screen gives radio 3.375, so xPoint becomes 135 and xLength
		// 1080 - 270 = 810.
		radio = screenWidth / 320f;
		xPoint *= radio;
		xLength = screenWidth - xPoint * 2;
		xyExtra *= radio;

		// The point list is still empty at this point; the X-label loop in onDraw assigns xScale
		// again before any point is drawn.
		xScale = xLength / mPCItems.size();// X刻度单位长度
		halfXLabel = xScale;

		YPoint *= radio;
		YLength *= radio;
		displacement *= radio;
		YScale = (YLength - xyExtra) / YLabel.length;
		// With the default labels, max returns 20, so eachYLabel is 20 / 6 ≈ 3.33.
		eachYLabel = max(YLabel) / YLabel.length;

		textSize *= radio;
		circleSize *= radio;

		setPint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The Y axis and its arrowhead both end at YPoint - YLength + YScale; the arrowhead
		// strokes are 3 px wide and 6 px long, unscaled.
		canvas.drawLine(xPoint, YPoint, xPoint, YPoint - YLength + YScale,
				linePaint);// Y轴

		canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint - 3,
				YPoint - YLength + YScale + 6, linePaint);
		canvas.drawLine(xPoint, YPoint - YLength + YScale, xPoint + 3, YPoint
				- YLength + YScale + 6, linePaint);

		canvas.drawLine(xPoint + xLength + radio * 20, YPoint, xPoint
				+ xLength + radio * 20 - 6, YPoint - 3, linePaint);
		canvas.drawLine(xPoint + xLength + radio * 20, YPoint, xPoint
				+ xLength + radio * 20 - 6, YPoint + 3, linePaint);

		// 画出Y坐标每个坐标值 从0开始
		for (int i = 0; i < YLabel.length; i++) {
			canvas.drawLine(xPoint, YPoint - i * YScale, xPoint + xLength
					+ radio * 20, YPoint - i * YScale, linePaint);
			// 画出坐标数值
			try {
				// When the fifth label is longer than five characters, every label is shown in
				// units of ten thousand with one decimal, e.g. 123456 becomes 12.3万; a label array
				// shorter than five or a non-numeric label throws, and the catch only skips the
				// text, because the gridline is already drawn.
				if (YLabel[4].length() > 5) {
					BigDecimal bd = new BigDecimal(Double.parseDouble(YLabel[i])/10000);
					bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
					canvas.drawText(bd+"万", radio * 5, YPoint - i
							* YScale + radio * 5, textPaint);
				} else {
					canvas.drawText(YLabel[i], radio * 5, YPoint - i
							* YScale + radio * 5, textPaint);
				}
			} catch (Exception e) {

			}

		}

		/*
		 * 画出X轴小分割线和文字
		 */
		for (int i = 0; i < XLabel.length; i++) {
			// Spreads the labels over xPoint + xLength; on a 1080 px screen with 12 labels that is
			// 945 / 12 = 78.75, and drawPCBroken and drawAppBroken reuse this value.
			xScale = (xPoint + xLength) / XLabel.length;
			try {
				// Ticks hang 3 dp below the axis, and labels sit 17 dp below it, nudged 2 dp left.
				if (XLabel.length >= i + 1) {
					// 画出小分割线
					canvas.drawLine(xPoint + i * xScale, YPoint
							+ DensityUtil.dip2px(3), xPoint + i * xScale,
							YPoint, linePaint);
				}
				canvas.drawText(XLabel[i], xPoint + i * xScale
						- DensityUtil.dip2px(2), YPoint
						+ DensityUtil.dip2px(17), textPaint);
			} catch (Exception e) {

			}

		}

		/*
		 * 画轴名称
		 */
		canvas.drawText("天数", xPoint + xLength, YPoint + displacement * 3
				+ DensityUtil.dip2px(18), textPaint);
		canvas.drawText("人数", radio * 10, YPoint - YLength + YScale, textPaint);
		
		//画线和顶点
		drawPCBroken(canvas);
		drawAppBroken(canvas);

	}

	/**
	 * Builds the four paints from the already scaled textSize, so it has to run after init scales
	 * its sizes.
	 */
	private void setPint() {

		// 线条画笔
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);// 消除锯齿
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);// 消除锯齿
		linePaint.setColor(Color.parseColor("#808b98"));

		// 文字画笔
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);// 消除锯齿
		textPaint.setColor(Color.parseColor("#494949"));
		textPaint.setTextSize(textSize);

		// 折线画笔
		dataPaint = new Paint();
		dataPaint.setStyle(Paint.Style.FILL);
		dataPaint.setAntiAlias(true);// 消除锯齿
		dataPaint.setColor(Color.parseColor("#CD291D"));
		dataPaint.setTextSize(textSize);
		dataPaint.setStrokeWidth(2);
		
		// 折线画笔
		dataPaintPC= new Paint();
		dataPaintPC.setStyle(Paint.Style.FILL);
		dataPaintPC.setAntiAlias(true);// 消除锯齿
		dataPaintPC.setColor(Color.parseColor("#8DDFFB"));
		dataPaintPC.setTextSize(textSize);
		dataPaintPC.setStrokeWidth(2);
		
	}

	/**
	 * 画折线
	 * 
	 * @param canvas
	 */
	private void drawPCBroken(Canvas canvas) {
		// The last Y label is the top of the scale, split into five steps: with a top of 50, a
		// value of 30 plots at YPoint - (30 / 10) * YScale, three gridlines up.
		float scaleTop = Float.parseFloat(YLabel[YLabel.length-1]);
		// Each point gets a dot, and all but the last also get a segment to the next point, so a
		// single point draws only its dot.
		for(int i = 0; i < mPCItems.size(); i++){
			// 连线
			if (i < mPCItems.size() - 1) {
				// 连接
				canvas.drawLine(xPoint + i * xScale, YPoint
						- (mPCItems.get(i).itemValue / (scaleTop / 5))
						* YScale, xPoint + (i + 1) * xScale, YPoint
						- (mPCItems.get(i + 1).itemValue / (scaleTop / 5))
						* YScale, dataPaintPC);
			}
			canvas.drawCircle(xPoint + i * xScale, YPoint
					- (mPCItems.get(i).itemValue / (scaleTop / 5))
					* YScale, circleSize, dataPaintPC);
		}
				
	}
	/**
	 * 画折线
	 * 
	 * @param canvas
	 */
	private void drawAppBroken(Canvas canvas) {
		float scaleTop = Float.parseFloat(YLabel[YLabel.length-1]);
		for(int i = 0; i < mMobleItems.size(); i++){
			// 连线
			if (i < mMobleItems.size() - 1) {
				// 连接
				canvas.drawLine(xPoint + i * xScale, YPoint
						- (mMobleItems.get(i).itemValue / (scaleTop / 5))
						* YScale, xPoint + (i + 1) * xScale, YPoint
						- (mMobleItems.get(i + 1).itemValue / (scaleTop / 5))
						* YScale, dataPaint);
			}
			canvas.drawCircle(xPoint + i * xScale, YPoint
					- (mMobleItems.get(i).itemValue / (scaleTop / 5))
					* YScale, circleSize, dataPaint);
		}
	}
	
	/**
	 *@param array
	 *            数组
	 *@return 数组的最大值
	 */
	public static float max(String[] array) {
		// Returns the largest value rounded up to the next multiple of 20 strictly above it: 37
		// gives 40 and 40 gives 60. Starting at 0 means empty or all-negative input gives 20, and
		// a non-numeric entry throws NumberFormatException.
		float max = 0;// 数组的最大值
		for (int i = 0; i < array.length; i++) {// 依次取出数据中的数据，然后比较，求出最大值
			if (Float.parseFloat(array[i]) - max > 0) {
				max = Float.parseFloat(array[i]);
			}
		}
		
		return ((int)max / 20 + 1) * 20;
	}


	/**
	 * Returns the live PC point list itself, not a copy.
	 */
	public ArrayList<BrokenItemBean> getPieItems() {
		return mPCItems;
	}

	public void setPieItems(Activity activity, ArrayList<BrokenItemBean> pcItems,
			ArrayList<BrokenItemBean> mobileItems, String[] yItems, String[] xItems) {
		// Copies the points into the view's own lists, while the label arrays are kept by
		// reference; the axis geometry from init is not recomputed for the new labels.
		mPCItems.clear();
		mMobleItems.clear();
		mPCItems.addAll(pcItems);
		mMobleItems.addAll(mobileItems);
		YLabel = yItems;
		XLabel = xItems;
		invalidate();
	}

}
