package com.velneria.partywork.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarColorUtil {

    private StatusBarColorUtil() {
    }

    /**
     * Hides the navigation bar while the screen is shown. From Android 4.4 it stays hidden
     * (immersive sticky: a swipe from the edge shows it for a moment); before that the first touch
     * brings it back.
     */
    public static void setHideNavigion(Activity activity) {
        if (activity == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= 19) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }
}
