/*
 * Draws a filled pie chart with one wedge per PieItemBean, sized by that item's share of the
 * summed values. setPieItems stores the array, rebuilds totalValue and requests a redraw. onDraw
 * then walks the items in order, colouring each from a fixed palette and starting each wedge where
 * the last one ended. The pie's position and size come from the screen dimensions read in init,
 * not from the view's measured bounds. PieItemBean is the Parcelable pair of a type string and a
 * float value.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velneria.partywork.R;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.ScreenUtils;

public class PieChartView extends View {

    private int screenW, screenH;
    private int pieCenterX, pieCenterY;
    private int pieRadius;
    private PieItemBean[] mPieItems;
    private int[] mPieColors;
    private Paint textPaint, linePaint, piePaint;
    private float smallMargin;

    private float totalValue;
    private RectF pieOval;
    /**
     * Midpoint angle of the previously drawn slice, and a count of consecutive slices within 30
     * degrees of it. Neither is reset at the start of onDraw, so both carry over from one draw to
     * the next.
     */
    private float lastDegree = 0;
    private int addTimes = 0;

    public PieChartView(Context context) {
        super(context);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        screenW = ScreenUtils.getScreenW(context);
        screenH = ScreenUtils.getScreenH(context);
        // Fourteen palette colours. onDraw picks index i % 14, so the fifteenth slice (i = 14)
        // reuses the first colour.
        mPieColors = new int[]{ContextCompat.getColor(context, R.color.color_07BCB5),
                ContextCompat.getColor(context, R.color.color_0591e1),
                ContextCompat.getColor(context, R.color.color_B095CC),
                ContextCompat.getColor(context, R.color.color_9460CB),
                ContextCompat.getColor(context, R.color.color_FF9600),
                ContextCompat.getColor(context, R.color.color_51A9EB),
                ContextCompat.getColor(context, R.color.color_e95151),
                ContextCompat.getColor(context, R.color.color_64A010),
                ContextCompat.getColor(context, R.color.color_FFAC42),
                ContextCompat.getColor(context, R.color.color_EF511A),
                ContextCompat.getColor(context, R.color.color_B580CE),
                ContextCompat.getColor(context, R.color.color_ED7159),
                ContextCompat.getColor(context, R.color.activity_color_2),
                ContextCompat.getColor(context, R.color.activity_color_3)
        };
        pieCenterX = screenW / 2;
        // For a 1080 x 1920 screen, the centre x is 540 and the centre y is 384 plus 50dp in
        // pixels. The radius is 270, so the oval spans x from 270 to 810.
        pieCenterY = screenH * 1 / 5 + MyUtil.dip2px(context, 50f);
        pieRadius = screenW / 4;
        smallMargin = ScreenUtils.dp2px(context, 5f);
        pieOval = new RectF();
        pieOval.left = pieCenterX - pieRadius;
        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtils.dp2px(context, 16f));

        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != mPieItems && mPieItems.length > 0) {
            float startAngle = 0;
            for (int i = 0; i < mPieItems.length; i++) {
                piePaint.setColor(mPieColors[i % mPieColors.length]);
                // Share of the full circle: with values 1 and 3 the total is 4, so the sweeps are
                // 90 and 270 degrees. Canvas angles start at the 3 o'clock position and grow
                // clockwise.
                float sweepAngle = mPieItems[i].getItemValue() / totalValue * 360.f;
                canvas.drawArc(pieOval, startAngle, sweepAngle, true, piePaint);

                // Angle through the middle of this wedge. In the 1-and-3 example it is 45 for the
                // first slice and 90 + 135 = 225 for the second.
                float currDegree = startAngle + sweepAngle / 2;
                // count consecutive slices whose middles lie close together
                if (currDegree - lastDegree < 30) {
                    addTimes++;
                } else {
                    addTimes = 0;
                }
                lastDegree = currDegree;
                startAngle += sweepAngle;
            }
        }
    }

    public PieItemBean[] getPieItems() {
        return mPieItems;
    }

    /**
     * The array must be non-null because it is iterated here. totalValue is rebuilt from zero on
     * each call, and invalidate() schedules onDraw to paint the new slices.
     */
    public void setPieItems(PieItemBean[] value) {
        mPieItems = value;
        totalValue = 0;
        for (PieItemBean itemBean : value) {
            totalValue += itemBean.getItemValue();
        }
        invalidate();
    }

    /**
     * Folds an angle into its distance in degrees from the horizontal axis, giving 0 to 90 for
     * inputs from 0 up to just below 360.
     */
    private float getOffset(float currDegree) {
        float offsetDegree;
        // Quadrant index comes from the angle modulo 360. For example, 135 gives quadrant 1 and
        // returns 180 - 135 = 45; 200 gives 2 and returns 20; 300 gives 3 and returns 60.
        int quadrant = (int) (currDegree % 360 / 90);
        switch (quadrant) {
            case 0:
                offsetDegree = currDegree;
                break;
            case 1:
                offsetDegree = 180 - currDegree;
                break;
            case 2:
                offsetDegree = currDegree - 180;
                break;
            case 3:
                offsetDegree = 360 - currDegree;
                break;
            default:
                offsetDegree = currDegree;
                break;
        }
        return offsetDegree;
    }

    /**
     * A single pie entry pairing a label with the value that sets its slice size. It can be
     * written to and read from a Parcel.
     */
    public static class PieItemBean implements Parcelable {
        private String itemType;
        private float itemValue;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The type is written before the value, and the Parcel constructor reads them in the
            // same order, so both must change together.
            dest.writeString(this.itemType);
            dest.writeFloat(this.itemValue);
        }

        protected PieItemBean(Parcel in) {
            this.itemType = in.readString();
            this.itemValue = in.readFloat();
        }

        public static final Creator<PieItemBean> CREATOR = new Creator<PieItemBean>() {
            @Override
            public PieItemBean createFromParcel(Parcel source) {
                return new PieItemBean(source);
            }

            @Override
            public PieItemBean[] newArray(int size) {
                return new PieItemBean[size];
            }
        };

        public PieItemBean(String type, float value) {
            this.itemType = type;
            this.itemValue = value;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public float getItemValue() {
            return itemValue;
        }

        public void setItemValue(float itemValue) {
            this.itemValue = itemValue;
        }
    }
}
