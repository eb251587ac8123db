package com.velneria.partywork.app;

public class StatusUtils {
    //请求成功
    public static final int REQUEST_SUCCESS = 200;
    /**
     * 201 marks a failed request here, not HTTP Created.
     */
    public static final int REQUEST_FAILURE = 201;
    public static final int REQUEST_ABNORMAL = 500;
}
