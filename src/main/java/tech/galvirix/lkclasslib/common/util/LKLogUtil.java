package tech.galvirix.lkclasslib.common.util;

import android.util.Log;

import tech.galvirix.lkclasslib.lkbase.LK;

/**
 * Log output under one tag, written only while LK.Ext.setDebug(true) is in force.
 */
public class LKLogUtil {

    private static final String TAG = "LKLog";

    private LKLogUtil() {
    }

    public static void e(String msg) {
        if (LK.Ext.isDebug()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (LK.Ext.isDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
