/*
 * Message.what codes for request progress: request helpers send START before a request and
 * SUCCESS, CANCEL or FAILURE afterwards.
 */
package tech.galvirix.lkclasslib.global;

public class LKFinalList {
    /**
     * 请求开始
     */
    public static final int REQUEST_START = 0;
    /**
     * 请求成功
     */
    public static final int REQUEST_SUCCESS = 1;
    /**
     * 请求取消
     */
    public static final int REQUEST_CANCEL = 2;
    /**
     * 请求失败
     */
    public static final int REQUEST_FAILURE = 3;
}
