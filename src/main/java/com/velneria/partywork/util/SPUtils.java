package com.velneria.partywork.util;

import android.content.Context;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * Reads the app's preferences (SESSIONID, ORG_DUTIES... as LoginActivity stores them) from the
 * store LKPrefUtil writes, so a key written there is read here under the same name. The context
 * argument is kept for the callers; the store is the application's.
 */
public class SPUtils {

    private SPUtils() {
    }

    /**
     * The String stored under key, returned as Object for the callers that cast it; every caller
     * passes a String default ("").
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return LKPrefUtil.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static String getString(Context context, String key, String defaultValue) {
        return LKPrefUtil.getString(key, defaultValue);
    }
}
