package com.telratix.lpclasslibraries.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tech.galvirix.lkclasslib.global.LKApplication;

/**
 * Key/value store of the older screens. createLPPrefUtils chooses the preferences file; before it
 * is called the application's default preferences are used (as LKPrefUtil does, so both see the
 * same values when created with the same name).
 */
public class LPPrefUtils {
    private static SharedPreferences mPref;

    public static void createLPPrefUtils(Context context, String name) {
        mPref = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences pref() {
        if (mPref == null) {
            synchronized (LPPrefUtils.class) {
                if (mPref == null) {
                    Context context = LKApplication.getContext();
                    if (context == null) {
                        throw new IllegalStateException("LPPrefUtils used before the application started");
                    }
                    mPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                }
            }
        }
        return mPref;
    }

    public static String getString(String key, String defValue) {
        return pref().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        pref().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return pref().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        pref().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        pref().edit().putInt(key, value).apply();
    }
}
