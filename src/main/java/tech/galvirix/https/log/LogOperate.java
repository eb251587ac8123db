package tech.galvirix.https.log;

import android.util.Log;

/**
 * Log output of the http library under one tag.
 */
public class LogOperate {
    private static final String TAG = "LKHttp";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
