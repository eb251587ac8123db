package tech.galvirix.lkclasslib.http.lkhttp;

import tech.galvirix.lkclasslib.common.Callback;

/**
 * The outcome of one LKRequestUtils request, delivered on the main thread: exactly one of the
 * three methods is called.
 */
public abstract class LKRequestCallBack<T> {

    public abstract void onRequestSuccess(T result);

    /**
     * errorCode is the HTTP status, or -1 when no answer came.
     */
    public abstract void onRequestFailed(int errorCode, String error);

    public abstract void onRequestCancel(Callback.CancelledException error);
}
