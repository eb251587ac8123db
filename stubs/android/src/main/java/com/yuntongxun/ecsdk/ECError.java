// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

/**
 * The outcome code of an SDK call: 200 is success.
 */
public class ECError {

    static final int SUCCESS = 200;
    /** Asked of a client that is not logged in. */
    static final int NOT_LOGGED_IN = 401;
    /** A group or file the call names does not exist. */
    static final int NOT_FOUND = 404;
    /** The call's arguments are unusable (empty id, missing body). */
    static final int BAD_REQUEST = 400;
    /** A file could not be read or written. */
    static final int IO_FAILURE = 500;

    public final int errorCode;
    public final String errorMsg;

    ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    static ECError success() {
        return new ECError(SUCCESS, "");
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ECError{" + errorCode + (errorMsg == null || errorMsg.length() == 0 ? "" : ", " + errorMsg) + "}";
    }
}
