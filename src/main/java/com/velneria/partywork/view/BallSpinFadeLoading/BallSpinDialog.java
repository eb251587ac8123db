/*
 * Builds the whole dialog in code in its constructor: a padded frame with a translucent rounded
 * background holds one centred LKLoadingView, and the window's own background is replaced so only
 * that box shows over a light dim.
 */
package com.velneria.partywork.view.BallSpinFadeLoading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import com.velneria.partywork.widget.Loader.LKLoadingView;

/**
 * Modal "please wait" dialog: the spinning balls on a dark rounded square. Back cancels it,
 * touching outside does not.
 */
public class BallSpinDialog extends Dialog {

    public BallSpinDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding and corner radius are dp values scaled by display density; at density 2 the
        // padding is 40 px and the radius 16 px.
        int pad = (int) (20 * density);

        FrameLayout box = new FrameLayout(context);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // Alpha byte 0xB3 is 179 of 255, so the box is about 70% opaque black.
        background.setColor(0xB3000000);
        background.setCornerRadius(8 * density);
        box.setBackgroundDrawable(background);
        LKLoadingView balls = new LKLoadingView(context);
        box.addView(balls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(box);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
        setCanceledOnTouchOutside(false);
    }
}
