/*
 * Sends Flora's error messages to Android's log under the Flora tag.
 */
package com.syranor.flora.common;

import android.util.Log;

/**
 * Flora 的日志。
 */
public final class Logger {

    private static final String TAG = "Flora";

    private Logger() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
