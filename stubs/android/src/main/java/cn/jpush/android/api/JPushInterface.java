// Stand-in for the JPush push SDK (cn.jpush.android.api): no push service can be had here, so this
// keeps what the app asks of it (alias, tags, stopped or resumed) as state and delivers no pushes.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The push client. Alias, tags and the stopped flag are kept in the app's own preferences, so they
 * last across starts as a push registration does; no message ever arrives.
 */
public final class JPushInterface {

    /** Key of a notification's extra JSON in the Intent that opens a screen from a push. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_STOPPED = "stopped";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        log("init, stopped=" + isStopped(context) + ", alias=" + prefs(context).getString(KEY_ALIAS, null)
                + ", tags=" + prefs(context).getStringSet(KEY_TAGS, Collections.<String>emptySet()));
    }

    /** Page statistics of the push SDK; the stand-in reports none. */
    public static void onResume(Context context) {
    }

    /** Page statistics of the push SDK; the stand-in reports none. */
    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("push resumed");
    }

    /**
     * Removes the notifications that pushes raised. No push arrives in the stand-in, so it has none
     * of its own to remove (the app's chat notifications are not the push service's).
     */
    public static void clearAllNotifications(Context context) {
        log("notifications cleared");
    }

    /** Replaces the device's tags; sequence identifies the request. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, copy(tags)).apply();
        log("setTags #" + sequence + " " + tags);
    }

    /** Removes all of the device's tags; sequence identifies the request. */
    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove(KEY_TAGS).apply();
        log("cleanTags #" + sequence);
    }

    /** Binds the alias and replaces the tags, then tells the callback on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        final Set<String> kept = copy(tags);
        prefs(context).edit().putString(KEY_ALIAS, alias).putStringSet(KEY_TAGS, kept).apply();
        log("setAliasAndTags " + alias + " " + kept);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, Collections.unmodifiableSet(kept));
                }
            });
        }
    }

    private static boolean isStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static Set<String> copy(Set<String> tags) {
        Set<String> kept = new HashSet<String>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null) {
                    kept.add(tag);
                }
            }
        }
        return kept;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
