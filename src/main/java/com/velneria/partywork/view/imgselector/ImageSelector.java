package com.velneria.partywork.view.imgselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user pick images (and, with setShowCamera, take a photo) through the system picker.
 * The calling activity gets them in onActivityResult under REQUEST_CODE, as file paths in the
 * string list extra SELECT_RESULT.
 */
public class ImageSelector {

    public static final int REQUEST_CODE = 4132;
    public static final String SELECT_RESULT = "selected_result";

    /** One image only. */
    public static final int MODE_SINGLE = 0;
    /** Up to maxCount images. */
    public static final int MODE_MULTI = 1;

    static final String EXTRA_MODE = "select_mode";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_SHOW_CAMERA = "show_camera";

    private int mMode = MODE_MULTI;
    private int mMaxCount = 9;
    private int mGridColumns = 3;
    private boolean mShowCamera;

    /** A fresh selector with default settings for each request. */
    public static ImageSelector getInstance() {
        return new ImageSelector();
    }

    public ImageSelector setSelectModel(int mode) {
        mMode = mode;
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    /**
     * Columns of the picking grid. The system picker lays out its own grid, so this is kept
     * only for the callers' chained settings.
     */
    public ImageSelector setGridColumns(int columns) {
        mGridColumns = columns;
        return this;
    }

    public ImageSelector setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public void startSelect(Activity activity) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MODE, mMode);
        intent.putExtra(EXTRA_MAX_COUNT, mMode == MODE_SINGLE ? 1 : mMaxCount);
        intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
