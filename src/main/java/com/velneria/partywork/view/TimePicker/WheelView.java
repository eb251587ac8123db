/*
 * One scrolling wheel of texts for the time picker. A drag moves the pixel offset mOffset
 * directly. On release, a Scroller fling is started whose end is snapped to a whole row, and
 * computeScroll moves the offset toward the scroller's position each frame. When the scroller
 * finishes, settle folds the offset into mSelected, resets it to 0 and reports the index. onDraw
 * places the rows from mSelected and mOffset.
 */
package com.velneria.partywork.view.TimePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of the time picker: five rows, the middle one selected. Drag or fling it; it comes
 * to rest on a row and reports the new index. A cyclic wheel wraps round at its ends.
 */
class WheelView extends View {

    interface OnSelectedListener {
        void onSelected(WheelView wheel, int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private VelocityTracker mVelocity;

    private List<String> mItems = new ArrayList<>();
    private boolean mCyclic;
    private int mSelected;
    /** Pixels the rows are shifted from the selected one; positive moves to later rows. */
    private float mOffset;
    private float mLastY;
    private int mRowHeight;
    private OnSelectedListener mListener;

    WheelView(Context context, PickerConfig config) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize,
                getResources().getDisplayMetrics());
        mNormalPaint.setTextSize(textSize);
        mNormalPaint.setColor(config.mWheelTVNormalColor);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        // The selected row's text is 15% larger.
        mSelectedPaint.setTextSize(textSize * 1.15f);
        mSelectedPaint.setColor(config.mWheelTVSelectorColor);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(config.mThemeColor);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mCyclic = config.cyclic;
        // Row height is 2.6 times the text size; onMeasure asks for five rows.
        mRowHeight = (int) (textSize * 2.6f);
        mScroller = new Scroller(context);
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    /** Replaces the rows and selects index (clamped into the new range). */
    void setItems(List<String> items, int index) {
        mItems = items;
        mScroller.forceFinished(true);
        mOffset = 0;
        // An empty list gives min(-1, index), and max(0, -1) then selects 0.
        mSelected = Math.max(0, Math.min(items.size() - 1, index));
        invalidate();
    }

    int getSelected() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mRowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mItems.size();
        if (size == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // The offset splits into whole rows and a remainder: with rows 40 px high and an offset of
        // 65, shift is floor(1.625 + 0.5) = 2 and rest is 65 - 80 = -15, so each row is drawn 15
        // px lower.
        int shift = (int) Math.floor(mOffset / mRowHeight + 0.5f);
        float rest = mOffset - shift * mRowHeight;
        // Rows -3 to 3 are one more on each side than the five visible, so rows sliding in at the
        // edges are drawn too.
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = mSelected + shift + row;
            if (mCyclic) {
                // The double modulo wraps negatives as well: -1 with 12 items gives 11.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + row * mRowHeight - rest;
            Paint paint = row == 0 ? mSelectedPaint : mNormalPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(mItems.get(index), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
        canvas.drawLine(0, centerY - mRowHeight / 2f, getWidth(), centerY - mRowHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mRowHeight / 2f, getWidth(), centerY + mRowHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which moves toward later rows.
                scrollRows(mLastY - event.getY());
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000);
                // Negated so an upward fling is positive, the same direction as the offset.
                int velocity = (int) -mVelocity.getYVelocity();
                mVelocity.recycle();
                mVelocity = null;
                // Fling limits are one full list length of rows on either side of offset 0.
                mScroller.fling(0, (int) mOffset, 0, velocity, 0, 0, -mRowHeight * mItems.size(),
                        mRowHeight * mItems.size());
                // Snaps the end to a whole row: a final Y of 130 with 40 px rows gives round(3.25)
                // = 3, so 120.
                int end = Math.round((float) mScroller.getFinalY() / mRowHeight) * mRowHeight;
                mScroller.setFinalY(end);
                postInvalidateOnAnimation();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.isFinished()) {
            return;
        }
        mScroller.computeScrollOffset();
        // Moves by the difference, so scrollRows' clamp still applies; hitting an end stops the
        // scroller, and the check below then settles.
        scrollRows(mScroller.getCurrY() - mOffset);
        if (mScroller.isFinished()) {
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    /** Moves by dy pixels; a wheel that does not wrap stops at its first and last rows. */
    private void scrollRows(float dy) {
        mOffset += dy;
        if (!mCyclic) {
            // These limits reach exactly the first and last rows: item 3 of 10 with 40 px rows
            // gives [-120, 240].
            float min = -mSelected * mRowHeight;
            float max = (mItems.size() - 1 - mSelected) * mRowHeight;
            if (mOffset < min || mOffset > max) {
                mOffset = Math.max(min, Math.min(max, mOffset));
                mScroller.forceFinished(true);
            }
        }
        invalidate();
    }

    private void settle() {
        int size = mItems.size();
        // An offset of 120 with 40 px rows moves the selection 3 rows later.
        int index = mSelected + Math.round(mOffset / mRowHeight);
        index = mCyclic ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
        mOffset = 0;
        mSelected = index;
        invalidate();
        if (mListener != null) {
            // Reports even when the index is unchanged, as after a tap with no movement.
            mListener.onSelected(this, index);
        }
    }
}
