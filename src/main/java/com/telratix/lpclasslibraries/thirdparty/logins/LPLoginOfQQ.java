package com.telratix.lpclasslibraries.thirdparty.logins;

import android.app.Activity;

/**
 * @描述 QQ登录
 */

public class LPLoginOfQQ {
    private static Activity mActivity;
    private LPLoginStateCallBack mLoginStateCallBack;
    private final int USERINFO = 1;
    private final int LOGIN = 0;
    private static String permission = "all";

    public LPLoginOfQQ(Activity context) {
        // mActivity is static, so each new instance replaces the activity seen by every other
        // instance.
        mActivity = context;
    }
}
