// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core): the storage pieces that the app's
// com.yuntongxun.ecsdk.core.meeting.MeetingStorage is built on.
package com.yuntongxun.ecsdk.core.utils;

/**
 * String helpers of the SDK.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
