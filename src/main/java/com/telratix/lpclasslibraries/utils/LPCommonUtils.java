package com.telratix.lpclasslibraries.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread helpers.
 */
public class LPCommonUtils {
    private static Handler mainHandler;

    /**
     * Runs r on the main thread: at once when called there, else posted to the main looper.
     */
    public static void runOnUIThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (LPCommonUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
