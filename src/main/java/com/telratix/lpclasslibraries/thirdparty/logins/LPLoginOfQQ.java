package com.telratix.lpclasslibraries.thirdparty.logins;

import android.app.Activity;

/**
 * @描述 QQ登录
 */

public class LPLoginOfQQ {
    private Activity mActivity;
    private LPLoginStateCallBack mLoginStateCallBack;
    private final int USERINFO = 1;
    private final int LOGIN = 0;
    private static String permission = "all";

    public LPLoginOfQQ(Activity activity) {
        // mActivity belongs to this instance only, so other instances keep their own activity.
        mActivity = activity;
    }
}
