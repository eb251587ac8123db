package com.velneria.partywork.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small app helpers: integer check for typed numbers, and closing the soft keyboard.
 */
public class LKAppUtil {

    private static LKAppUtil mInstance;

    private LKAppUtil() {
    }

    public static LKAppUtil getInstance() {
        if (mInstance == null) {
            synchronized (LKAppUtil.class) {
                if (mInstance == null) {
                    mInstance = new LKAppUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * True when str is a whole number that Integer.valueOf accepts: optional minus sign, digits
     * only, within the int range. "12" and "-3" pass; "", "1.5", "12a" and "99999999999" do not.
     */
    public boolean isIntegerNum(String str) {
        if (str == null || !str.matches("-?[0-9]+")) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Hides the soft keyboard shown for view's window.
     */
    public void closeInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
