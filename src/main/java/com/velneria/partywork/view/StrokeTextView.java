/*
 * Draws text with an outline by keeping a second TextView, built from the same attributes, whose
 * paint is set to stroke. onMeasure copies the text into it and measures it to this view's exact
 * size, and onLayout gives it the same bounds. onDraw draws it on this canvas before the normal
 * text. The copy is never attached to a window.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;

/**
 * TextView whose letters carry an outline (stroke colour and width from the StrokeTextView
 * styleable). A second, stroked copy of the text is drawn underneath the normal one.
 */
public class StrokeTextView extends TextView {

    private final TextView mOutline;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Used only when the layout gives no stroke colour; the width falls back to 2 dp the same
        // way.
        int strokeColor = a.getColor(R.styleable.StrokeTextView_stv_strokeColor, 0xFFCD291D);
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_stv_strokeWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        a.recycle();

        // The same attributes and style give the copy the same font, size and padding, so its
        // letters line up with the filled ones.
        mOutline = new TextView(context, attrs, defStyleAttr);
        Paint paint = mOutline.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        mOutline.setTextColor(strokeColor);
        mOutline.setGravity(getGravity());
        // The copy is never added to a parent: it needs layout params of its own before its text
        // can change after a measure.
        mOutline.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        if (!TextUtils.equals(text, mOutline.getText())) {
            mOutline.setText(text);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY at this view's measured size makes the copy wrap its lines the same way.
        mOutline.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the copy's size matters for drawing, because draw on a canvas does not shift by the
        // view's own left and top.
        mOutline.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        // A text change that keeps the view's size may only redraw without a new measure, so the
        // text is synced here as well.
        if (!TextUtils.equals(text, mOutline.getText())) {
            mOutline.setText(text);
        }
        // Drawn first, so the filled text covers the inner half of the stroke.
        mOutline.draw(canvas);
        super.onDraw(canvas);
    }
}
