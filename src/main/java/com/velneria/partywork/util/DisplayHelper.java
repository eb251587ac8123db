/*
 * Reads pixel sizes and density from the context's display metrics.
 */
package com.velneria.partywork.util;

import android.content.Context;

/**
 * Screen size and dp conversion for sizing dialog windows (DialogFragmentFromBottom).
 */
public class DisplayHelper {

    private DisplayHelper() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value when positive: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
