/*
 * Base class that callers extend to receive login and user-info JSON; overriding cancellation is
 * optional.
 */
package com.telratix.lpclasslibraries.thirdparty.logins;

import org.json.JSONObject;

/**
 * @描述 登录状态回调
 */

public abstract class LPLoginStateCallBack {
    public abstract void onLoginInfo(JSONObject response);
    public abstract void onUserInfo(JSONObject response);
    public void onCancel() {}
}
