/*
 * get and post build an OkHttp Request. If the URL does not parse, failEarly reports the error
 * instead. send then queues the call, and OkHttp's callback thread reports through the handler's
 * send methods, which post to the main thread. The handler sees sendStart first, then a failure or
 * handleResponse, and sendFinish last, even for a cancelled call. post chooses between a
 * URL-encoded form and multipart. All FileBody parts of one request share a one-element counter,
 * so upload progress counts across all files.
 */
package com.telratix.lpclasslibraries.http.async;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Asynchronous GET and POST on OkHttp; each request reports to its AsyncHttpResponseHandler on
 * the main thread. No proxy is set, so the JVM's http.proxyHost/http.proxyPort apply.
 */
public class AsyncHttpClient {
    /**
     * Connect, read and write each get 10 seconds. OkHttp applies these per operation, not to the
     * whole call.
     */
    private static final int TIMEOUT_SECONDS = 10;
    /**
     * Each AsyncHttpClient has its own OkHttpClient, so cancelAllRequests only reaches calls made
     * through this instance.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public void get(String url, AsyncHttpResponseHandler handler) {
        Request request;
        try {
            // Request.Builder rejects a malformed or non-HTTP URL with IllegalArgumentException.
            // The catch turns that into start, a failure with status 0, and finish, instead of an
            // exception thrown to the caller.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            failEarly(handler, e);
            return;
        }
        send(request, handler);
    }

    /**
     * POSTs params (null: an empty form), as multipart/form-data when they hold a file; the
     * handler's onProgress follows the files being sent.
     */
    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        RequestBody body;
        // Multipart is used only when at least one file was added. Otherwise the text params go as
        // a FormBody.
        if (params != null && !params.getFiles().isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
            // Only file bytes count toward the total; text parts do not. Example: files of 300 and
            // 700 bytes give a total of 1000, and progress shows 300/1000 once the first file is
            // sent.
            long total = 0;
            for (File file : params.getFiles().values()) {
                total += file.length();
            }
            // One array, shared by every FileBody of this request, so the count continues from one
            // file into the next.
            long[] sent = new long[1];
            for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
                File file = part.getValue();
                builder.addFormDataPart(part.getKey(), file.getName(), new FileBody(file, handler, sent, total));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                    builder.add(param.getKey(), param.getValue());
                }
            }
            // null params give an empty form body.
            body = builder.build();
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            failEarly(handler, e);
            return;
        }
        send(request, handler);
    }

    /**
     * Cancels the requests still waiting and, with mayInterruptIfRunning, the running ones too;
     * a cancelled request reports only onFinish.
     */
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        // Queued calls are still waiting for a dispatcher slot. Running calls are cancelled only
        // when mayInterruptIfRunning is set.
        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        if (mayInterruptIfRunning) {
            for (Call call : client.dispatcher().runningCalls()) {
                call.cancel();
            }
        }
    }

    private void send(Request request, final AsyncHttpResponseHandler handler) {
        handler.sendStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends here with an IOException. The check suppresses
                // onFailure, so only onFinish is reported.
                if (!call.isCanceled()) {
                    handler.sendFailure(0, null, null, e);
                }
                handler.sendFinish();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads the body on this OkHttp thread. handleResponse then posts either
                    // success or failure.
                    handler.handleResponse(response);
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        // A read error after the status line arrived is reported with that status
                        // code but no headers or body.
                        handler.sendFailure(response.code(), null, null, e);
                    }
                } finally {
                    // sendFinish is posted after every earlier post of this call. The main Handler
                    // runs posts in order, so onFinish comes last; this holds even when
                    // handleResponse throws a runtime exception.
                    response.close();
                    handler.sendFinish();
                }
            }
        });
    }

    /**
     * Same start, failure, finish order as send, posted from the caller's thread with status 0.
     */
    private void failEarly(AsyncHttpResponseHandler handler, Exception e) {
        handler.sendStart();
        handler.sendFailure(0, null, null, e);
        handler.sendFinish();
    }

    /**
     * A file part that reports the bytes of all files sent so far.
     */
    private static class FileBody extends RequestBody {
        private final File file;
        private final AsyncHttpResponseHandler handler;
        private final long[] sent;
        private final long total;

        FileBody(File file, AsyncHttpResponseHandler handler, long[] sent, long total) {
            this.file = file;
            this.handler = handler;
            this.sent = sent;
            this.total = total;
        }

        @Override
        public MediaType contentType() {
            // Guessed from the file extension; an unknown extension falls back to
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Read when OkHttp asks for it and used for the part's length, so the file should not
            // change while it is being sent.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long read;
                // Reads up to 4096 bytes at a time and posts one progress event per chunk, so a 1
                // MB file posts about 256 main-thread messages.
                while ((read = source.read(buffer, 4096)) != -1) {
                    sink.write(buffer, read);
                    sent[0] += read;
                    handler.sendProgress(sent[0], total);
                }
            } finally {
                source.close();
            }
        }
    }
}
