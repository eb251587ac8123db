/*
 * Shows and hides the soft keyboard for an EditText through the system InputMethodManager. Hiding
 * passes the field's window token with no flags. hideKeyboard gets the manager from
 * PartyApplication's context and checks it for null, while the other two methods use the Context
 * passed in.
 */
package com.velneria.partywork.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velneria.partywork.app.PartyApplication;

public class HideSoftInputUtil {

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) PartyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // When showSoftInput reports that the request was not handled, the method falls back to
        // toggleSoftInput with the same forced flag.
        if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void hideKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

}
