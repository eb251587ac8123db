// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

/**
 * What ECDevice.login logs in with: the user id and the application's key and token.
 */
public class ECInitParams {

    public enum LoginMode {
        /** Logs in even where the same account is logged in elsewhere. */
        FORCE_LOGIN
    }

    public enum LoginAuthType {
        NORMAL_AUTH
    }

    private String userid;
    private String appKey;
    private String token;
    private LoginMode mode;
    private LoginAuthType authType;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void reset() {
        userid = null;
        appKey = null;
        token = null;
        mode = null;
        authType = null;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    /** True when user id, key, token, mode and auth type are all given. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)
                && mode != null && authType != null;
    }

    String getUserid() {
        return userid;
    }
}
