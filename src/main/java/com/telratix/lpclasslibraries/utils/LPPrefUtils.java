package com.telratix.lpclasslibraries.utils;

import android.content.Context;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * Key/value store of the older screens: the same store as LKPrefUtil, so a value that one screen
 * writes under a name the other reads under it too.
 */
public class LPPrefUtils {

    public static void createLPPrefUtils(Context context, String name) {
        LKPrefUtil.createPref(context, name);
    }

    public static String getString(String key, String defValue) {
        return LKPrefUtil.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        LKPrefUtil.putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return LKPrefUtil.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        LKPrefUtil.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        LKPrefUtil.putInt(key, value);
    }
}
