/*
 * Shared integer status codes: 200 for success, 201 when the login session is missing or expired,
 * and 500 for an abnormal request.
 */
package com.velneria.partywork.app;

public class StatusUtils {
    //请求成功
    public static final int REQUEST_SUCCESS = 200;
    //登录失效：SESSIONID 缺失或已过期
    public static final int LOGIN_OVERTIME = 201;
    public static final int REQUEST_ABNORMAL = 500;
}
