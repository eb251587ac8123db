// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core): the storage pieces that the app's
// com.yuntongxun.ecsdk.core.meeting.MeetingStorage is built on.
package com.yuntongxun.ecsdk.core.logging;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void error(String tag, Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
