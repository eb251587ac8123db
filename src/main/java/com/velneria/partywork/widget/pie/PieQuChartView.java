/*
 * Draws a filled pie chart whose slices are proportional to item values, centred horizontally at a
 * fixed height near the top of the view. The constructors compute the geometry from the screen
 * size. setPieItems stores the list, sums the total used to size the slices and requests a redraw.
 * onDraw then lays the slices clockwise from the 3 o'clock position, and uses getOffset,
 * lastDegree and addTimes to track each slice's middle angle. PieItemBean holds a color, a value
 * and a type string and can be written to and read from a Parcel.
 */
package com.velneria.partywork.widget.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class PieQuChartView extends View {
    private Paint piePaint;
    private int screenW;
    private int screenH;
    private int pieCenterX;
    private int pieCenterY;
    private int pieRadius;
    private float smallMargin;
    private float lastDegree;
    private float totalValue;
    private RectF pieOval;
    private ArrayList<PieItemBean> mPieItems;
    private int addTimes = 0;

    public PieQuChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieQuChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Bounding square of the pie: on a 1080 px screen the centre x is 540 and the radius is 270,
     * so the oval spans 270 to 810 horizontally around a centre y of 120 dp.
     */
    private void init(Context context) {
        lastDegree = 0;
        screenW = LKCommonUtil.getScreenWidth(context);
        screenH = LKCommonUtil.getScreenHeight(context);
        pieCenterX = screenW / 2;
        pieCenterY = LKCommonUtil.dip2px(context,120);
        pieRadius = screenW / 4;
        smallMargin = LKCommonUtil.dip2px(context, 5);
        pieOval = new RectF();
        pieOval.left = pieCenterX - pieRadius;
        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a non-empty list has been set.
        if (mPieItems != null && mPieItems.size() > 0) {
            float inc = 0;
            for (int i = 0; i < mPieItems.size(); i++) {
                piePaint.setColor(mPieItems.get(i % mPieItems.size()).mColor);
                // Each slice's sweep is its share of 360 degrees; values 1 and 3 give 90 and 270
                // degrees.
                float sliceDegree = mPieItems.get(i).itemValue / totalValue * 360;
                canvas.drawArc(pieOval, inc, sliceDegree, true, piePaint);
                float middleDegree = inc + sliceDegree / 2.0F;
                boolean needunder90 = getOffset(middleDegree) > 60;
                boolean needunder180 = getOffset(middleDegree) > 30;
                // addTimes counts consecutive slices whose middles lie less than 30 degrees after
                // the previous middle. Because lastDegree is reset only in init, these fields
                // carry over between onDraw calls.
                if (middleDegree - lastDegree < 30) {
                    addTimes++;
                } else {
                    addTimes = 0;
                }
                lastDegree = middleDegree;
                inc += sliceDegree;
            }
        }
    }

    /**
     * 获取扇形显示数据item
     */
    public ArrayList<PieItemBean> getPieItems() {
        return mPieItems;
    }

    /**
     * 设置扇形显示数据item
     */
    public void setPieItems(ArrayList<PieItemBean> pieItems) {
        // Keeps the caller's list itself. totalValue is summed only here, so later edits to the
        // list change the items drawn but not the total, until this method is called again.
        this.mPieItems = pieItems;
        totalValue = 0;
        for (PieItemBean pieItem : mPieItems) {
            totalValue += pieItem.itemValue;
        }
        invalidate();
    }

    /**
     * For angles in [0, 360) this returns the middle's angular distance from the horizontal axis,
     * from 0 to 90; e.g. 135 gives 45 and 300 gives 60.
     */
    private float getOffset(float middleDegree) {
        int quadrant = (int) ((middleDegree % 360) / 90);
        switch (quadrant) {
            case 1:
                return 180 - middleDegree;
            case 2:
                return middleDegree - 180;
            case 3:
                return 360 - middleDegree;
            default:
                return middleDegree;
        }
    }

    public static class PieItemBean implements Parcelable {
        public int mColor;
        public float itemValue;
        public String itemType;

        public PieItemBean(int color, float value) {
            mColor = color;
            itemValue = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (type, value, color) must match the read order in the Parcel
            // constructor.
            dest.writeString(this.itemType);
            dest.writeFloat(this.itemValue);
            dest.writeInt(this.mColor);
        }

        protected PieItemBean(Parcel in) {
            this.itemType = in.readString();
            this.itemValue = in.readFloat();
            this.mColor = in.readInt();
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
    }
}
