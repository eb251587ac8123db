/*
 * Sends the GET, POST and download requests of the Handler-based helpers through LKBaseHttp and
 * turns the stack's callback events into one LKRequestCallBack call on the main thread. Each
 * public method wraps its callback in a Relay, passes the relay to the stack as its
 * RequestCallBack, and returns a Cancelable over the OkHttp Call the stack hands back. The relay
 * only records success text, error text and cancellation as they come in. Its onFinish then posts
 * a single outcome to the main thread through the shared mainHandler, which is built on first use.
 */
package tech.galvirix.lkclasslib.http.lkhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import tech.galvirix.https.LKBaseHttp;
import tech.galvirix.https.interfaces.RequestCallBack;
import tech.galvirix.lkclasslib.common.Callback;
import tech.galvirix.lkclasslib.http.xhttp.RequestParams;

/**
 * Requests of the Handler-based helpers (LKGetRequest, LKPostRequest, LKDownloadRequest), sent on
 * the app's OkHttp stack; the result goes to an LKRequestCallBack on the main thread.
 */
public class LKRequestUtils {
    /**
     * Shared by every relay; built on the first runOnMain call and never replaced after that.
     */
    private static Handler mainHandler;

    public static Callback.Cancelable get(RequestParams params, LKRequestCallBack<String> callBack) {
        return get(params.getUri(), params, callBack);
    }

    /**
     * GETs url with the connect timeout of params.
     */
    public static Callback.Cancelable get(String url, RequestParams params, LKRequestCallBack<String> callBack) {
        Relay<String> relay = new Relay<String>(callBack);
        // Of params only the connect timeout is used here (15 000 ms unless set); the headers
        // argument is passed as null.
        Call call = LKBaseHttp.request().get(url, null, params.getConnectTimeout(), relay);
        return relay.cancelable(call);
    }

    /**
     * POSTs params URL-encoded, or as multipart when a value is a File (the compose screens' image
     * uploads); null values are left out.
     */
    public static Callback.Cancelable post(String url, Map<String, ?> params, LKRequestCallBack<String> callBack) {
        // LinkedHashMap keeps the caller's iteration order for both the encoded fields and the
        // uploaded parts.
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, File> files = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null keys are skipped in both branches, and a null value fails both tests. So
                // {a=1, img=File, b=null} gives form {a="1"} and files {img}, and the request
                // becomes a multipart upload.
                if (entry.getKey() != null && entry.getValue() instanceof File) {
                    files.put(entry.getKey(), (File) entry.getValue());
                } else if (entry.getKey() != null && entry.getValue() != null) {
                    form.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Relay<String> relay = new Relay<String>(callBack);
        // A plain form POST only when no File value was found.
        Call call = files.isEmpty() ? LKBaseHttp.request().post(url, form, null, relay)
                : LKBaseHttp.request().upload(url, form, files, relay, null);
        return relay.cancelable(call);
    }

    /**
     * GETs url into the file savePath and hands over that file.
     */
    public static Callback.Cancelable download(String url, String savePath, final LKRequestCallBack<File> callBack) {
        Relay<File> relay = new Relay<File>(callBack) {
            @Override
            File result(String text) {
                // The success text from the stack is taken as the path of the saved file and
                // wrapped as it is.
                return new File(text);
            }
        };
        Call call = LKBaseHttp.request().download(url, null, new File(savePath), false, relay, null);
        return relay.cancelable(call);
    }

    private static void runOnMain(Runnable runnable) {
        // The lock makes concurrent first calls from worker threads build a single Handler; the
        // posting itself happens outside the lock.
        synchronized (LKRequestUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * Collects the stack's events and reports the outcome once the request has finished.
     */
    private static class Relay<T> implements RequestCallBack<String, String> {
        private final LKRequestCallBack<T> callBack;
        /**
         * volatile so that values written by the stack's callbacks, possibly on other threads, are
         * visible to the runnable that reads them on the main thread.
         */
        private volatile String text;
        private volatile String error;
        private volatile boolean cancelled;

        Relay(LKRequestCallBack<T> callBack) {
            this.callBack = callBack;
        }

        @SuppressWarnings("unchecked")
        T result(String text) {
            // Default for String results, an unchecked cast; download overrides it to produce a
            // File.
            return (T) text;
        }

        /**
         * cancel goes straight to the OkHttp call; with a null call, cancel does nothing and
         * isCancelled stays false.
         */
        Callback.Cancelable cancelable(final Call call) {
            return new Callback.Cancelable() {
                @Override
                public void cancel() {
                    if (call != null) {
                        call.cancel();
                    }
                }

                @Override
                public boolean isCancelled() {
                    return call != null && call.isCanceled();
                }
            };
        }

        @Override
        public void onStart(String url) {
        }

        @Override
        public void onSuccess(String url, String result) {
            text = result;
        }

        @Override
        public void onFailure(String url, String msg) {
            error = msg;
        }

        @Override
        public void onCancel(Call call) {
            cancelled = true;
        }

        @Override
        public void onFinish(final String url, final int code) {
            // The outcome is decided only here, from what was recorded before onFinish. Cancel
            // wins over everything. Success needs text and no error. Anything else is a failure
            // with the finish code and the error, which is null when neither onSuccess nor
            // onFailure arrived.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        callBack.onRequestCancel(new Callback.CancelledException(url));
                    } else if (error == null && text != null) {
                        callBack.onRequestSuccess(result(text));
                    } else {
                        callBack.onRequestFailed(code, error);
                    }
                }
            });
        }
    }
}
