/*
 * Builds a dialog whose only content is a PhotoView showing the given drawable on black; the
 * PhotoViewAttacher adds zooming and reports taps on the photo, and a tap dismisses the dialog.
 * Both constructors go through init: the first uses a title-less window that fills the screen, and
 * the second uses the caller's pixel size and theme.
 */
package com.velneria.partywork.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velneria.partywork.photoview.PhotoView;
import com.velneria.partywork.photoview.PhotoViewAttacher;

/**
 * Shows one picture (the organisation-relation transfer chart) over the screen, zoomable; a tap
 * on it closes the dialog.
 */
public class OrganizeRelationDialog extends Dialog {

    public OrganizeRelationDialog(Context context, int imageRes) {
        super(context);
        // Window features must be requested before setContentView, which init calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init(context, imageRes, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /** The dialog width by height pixels, in the given theme. */
    public OrganizeRelationDialog(Context context, int width, int height, int themeResId, int imageRes) {
        super(context, themeResId);
        init(context, imageRes, width, height);
    }

    private void init(Context context, int imageRes, int width, int height) {
        PhotoView image = new PhotoView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setImageResource(imageRes);
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PhotoViewAttacher attacher = new PhotoViewAttacher(image);
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismiss();
            }
        });
        // Touches outside the window also dismiss the dialog; this only matters when the window is
        // smaller than the screen.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // Applied after the content is set, using the pixel sizes or MATCH_PARENT passed in.
            window.setLayout(width, height);
        }
    }
}
