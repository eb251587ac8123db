/*
 * Drawing goes through an offscreen layer: onDraw lets ImageView draw into it, then paints the
 * outside of a circle with a CLEAR paint to erase the corners before the layer is composited.
 * onSizeChanged rebuilds that path for every new size, so the circle stays centred.
 */
package com.velneria.partywork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView cut to the largest circle that fits it, for avatars: whatever image or placeholder
 * it holds is drawn as usual, then everything outside the circle is cleared.
 */
public class LKCircleImageView extends ImageView {

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();

    public LKCircleImageView(Context context) {
        super(context);
        init();
    }

    public LKCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LKCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // CLEAR makes the covered pixels transparent instead of painting a colour.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Inverse fill makes the path cover everything outside the circle, so one draw erases all
        // four corners.
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOutside.reset();
        // Radius is half the shorter side: a 100×60 view gets a circle of radius 30 centred at
        // (50, 30).
        mOutside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The erase needs its own layer; drawn straight onto the canvas it would also clear what
        // lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(mOutside, mClearPaint);
        // Composites the layer, so only the circle reaches the screen.
        canvas.restoreToCount(layer);
    }
}
