package tech.galvirix.lkclasslib.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import tech.galvirix.lkclasslib.global.LKApplication;

/**
 * Screen sizes, dp conversion, resources and the main thread.
 */
public class LKCommonUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LKCommonUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Runs action on the main thread: at once when called there, else posted to it.
     */
    public static void runOnUIThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }

    /**
     * Takes view out of its parent, if it has one.
     */
    public static void removeSelfFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * A string array of the application's resources.
     */
    public static String[] getStringArray(int resId) {
        return LKApplication.getContext().getResources().getStringArray(resId);
    }
}
