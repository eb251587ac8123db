package tech.galvirix.lkclasslib.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import tech.galvirix.lkclasslib.global.LKApplication;

/**
 * Shows Toasts from any thread; a call off the main thread is posted to it.
 */
public class LKToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LKToastUtil() {
    }

    /**
     * A short Toast with the application context, so it outlives the screen that showed it.
     */
    public static void showToastShort(String text) {
        show(LKApplication.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), text, duration).show();
                }
            });
        }
    }
}
