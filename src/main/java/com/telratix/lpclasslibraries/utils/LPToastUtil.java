package com.telratix.lpclasslibraries.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @描述 抽取Toast对象
 */

public class LPToastUtil {
    public static Toast mToast;

    public static void showToast(final Context mContext, final String msg) {
        LPCommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // One shared Toast is reused, so a new message replaces the shown text; it keeps
                // the application context.
                if(mToast == null){
                    mToast = Toast.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_LONG);
                }
                mToast.setText(msg);
                mToast.show();
            }
        });
    }
}
