/*
 * Copies a string to the system clipboard as a plain-text clip and confirms with a short toast. A
 * null text or context, or a missing clipboard service, does nothing and shows no toast.
 */
package com.velneria.partywork.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.velneria.partywork.R;

public class ClipboardUtils {

    private ClipboardUtils() {
    }

    /**
     * Puts text on the system clipboard and tells the user it was copied.
     */
    public static void copy(String text, Context context) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, R.string.util_copied, Toast.LENGTH_SHORT).show();
    }
}
