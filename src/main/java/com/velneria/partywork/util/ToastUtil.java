package com.velneria.partywork.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows msg in a short toast. A null context (a fragment already detached) shows nothing.
     */
    public static void getShortToastByString(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
