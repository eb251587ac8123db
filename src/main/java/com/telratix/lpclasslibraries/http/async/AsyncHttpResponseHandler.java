/*
 * Each send method is called from a worker thread and posts a Runnable to one shared main-looper
 * Handler. That Handler runs messages in the order they were posted, so callbacks arrive in the
 * order the worker sent them. handleResponse reads the whole body into memory on the worker
 * thread, posting progress per chunk, then posts success or failure. Subclasses override
 * handleResponse to consume the body another way.
 */
package com.telratix.lpclasslibraries.http.async;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives the events of one AsyncHttpClient request on the main thread: onStart, onProgress
 * while the body is sent or read, then onSuccess (status 2xx) or onFailure (another status,
 * statusCode 0 with no answer), then onFinish.
 */
public abstract class AsyncHttpResponseHandler {
    private static final int BUFFER_SIZE = 4096;
    /**
     * Created lazily and shared by every handler instance. The lock ensures only one Handler is
     * created.
     */
    private static Handler mainHandler;

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onProgress(long bytesWritten, long totalSize) {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    static void post(Runnable runnable) {
        synchronized (AsyncHttpResponseHandler.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    void sendStart() {
        post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    void sendFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    void sendProgress(final long bytesWritten, final long totalSize) {
        post(new Runnable() {
            @Override
            public void run() {
                onProgress(bytesWritten, totalSize);
            }
        });
    }

    void sendFailure(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, body, error);
            }
        });
    }

    /**
     * Reads the answer on the worker thread and reports it.
     */
    void handleResponse(Response response) throws IOException {
        final int status = response.code();
        // Headers are converted to Apache Header objects for the callbacks, keeping their order
        // and any repeated names.
        final Header[] headers = toHeaders(response.headers());
        ResponseBody body = response.body();
        // A missing body becomes an empty array, so the callbacks receive no null bytes from this
        // method.
        final byte[] bytes = body != null ? readAll(body) : new byte[0];
        // isSuccessful covers status codes 200 to 299.
        if (response.isSuccessful()) {
            post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(status, headers, bytes);
                }
            });
        } else {
            // For a non-2xx status, the body is still read and passed to onFailure, along with an
            // IOException such as "HTTP 404 Not Found".
            sendFailure(status, headers, bytes, new IOException("HTTP " + status + " " + response.message()));
        }
    }

    private byte[] readAll(ResponseBody body) throws IOException {
        // OkHttp gives -1 when the length is unknown, so onProgress can receive a totalSize of -1.
        long total = body.contentLength();
        InputStream in = body.byteStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            sendProgress(done, total);
        }
        return out.toByteArray();
    }

    static Header[] toHeaders(Headers headers) {
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        }
        return result;
    }
}
