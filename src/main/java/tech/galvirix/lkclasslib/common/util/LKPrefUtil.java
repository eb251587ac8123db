/*
 * Static helpers over one shared SharedPreferences. Every getter and setter goes through pref(),
 * which falls back to the default preferences on first use, while createPref can swap in a named
 * file at any time. Writes use apply(), so they are visible to the next read at once and reach
 * disk later. Objects are stored as JSON strings with the framework's Gson.
 */
package tech.galvirix.lkclasslib.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonParseException;

import tech.galvirix.lkclasslib.global.LKApplication;

/**
 * The app's key/value store. createPref chooses the preferences file; before it is called the
 * application's default preferences are used.
 */
public class LKPrefUtil {

    /**
     * Set by createPref or lazily by pref(); switching files does not carry over keys stored in
     * the old one.
     */
    private static SharedPreferences mPref;

    private LKPrefUtil() {
    }

    /**
     * Stores everything from now on in the preferences file called name.
     */
    public static void createPref(Context context, String name) {
        mPref = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences pref() {
        // Checked twice so that two threads on first use create only one instance. It throws when
        // LKApplication has no context yet.
        if (mPref == null) {
            synchronized (LKPrefUtil.class) {
                if (mPref == null) {
                    Context context = LKApplication.getContext();
                    if (context == null) {
                        throw new IllegalStateException("LKPrefUtil used before the application started");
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

    public static int getInt(String key, int defValue) {
        return pref().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        pref().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return pref().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        pref().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return pref().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        pref().edit().putBoolean(key, value).apply();
    }

    /**
     * Stores value as JSON.
     */
    public static void putObject(String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key,
        // so getObject later returns its default.
        pref().edit().putString(key, value == null ? null : LKJsonUtil.gson().toJson(value)).apply();
    }

    /**
     * Reads what putObject stored under key as an object of defValue's class; defValue when
     * nothing (or nothing readable) is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, T defValue) {
        String json = pref().getString(key, null);
        // A null defValue returns null, since it gives no class to parse into.
        if (json == null || defValue == null) {
            return defValue;
        }
        try {
            // The target is the runtime class of defValue, so getObject("user", new User()) yields
            // a User, and type arguments of a generic default are lost.
            T value = (T) LKJsonUtil.gson().fromJson(json, defValue.getClass());
            return value != null ? value : defValue;
        } catch (JsonParseException e) {
            return defValue;
        }
    }

    /**
     * Removes every key.
     */
    public static void clearSP() {
        // Clears only the file in use now, either the createPref one or the default.
        pref().edit().clear().apply();
    }

    /**
     * Removes key.
     */
    public static void clearSP(String key) {
        pref().edit().remove(key).apply();
    }
}
