package tech.galvirix.lkclasslib.common.util;

import android.content.res.Resources;

/**
 * dp to px with the screen's density, for code that has no Context at hand.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
