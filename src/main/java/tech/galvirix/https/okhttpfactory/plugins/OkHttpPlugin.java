/*
 * Turns parameter maps into OkHttp requests and reports their outcome through a RequestCallBack.
 * post, get and upload build a request and hand it to enqueueText, which reads the whole body as
 * text; download streams the body into a file itself. The client is fetched from the init plugin
 * for each request, so new settings apply to the next call. A url that OkHttp refuses to parse
 * never reaches the network: failEarly reports it and the method returns null instead of a Call,
 * so callers must check the result before cancelling.
 */
package tech.galvirix.https.okhttpfactory.plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import tech.galvirix.https.interfaces.ProgressCallBack;
import tech.galvirix.https.interfaces.RequestCallBack;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

/**
 * Issues the requests on the client of OkHttpInitPlugin. Every request reports to a
 * RequestCallBack whose first argument is the url: onStart on the calling thread, then onSuccess
 * (the body text, or the saved file's path for a download), onFailure or onCancel, then onFinish
 * with the HTTP status (-1 when no response came), all on OkHttp's worker thread.
 */
public class OkHttpPlugin {
    /**
     * Chunk size for copying download bodies and for each read of an upload file; progress is
     * reported once per chunk.
     */
    private static final int BUFFER_SIZE = 8192;
    private final OkHttpInitPlugin initPlugin;

    public OkHttpPlugin(OkHttpInitPlugin initPlugin) {
        this.initPlugin = initPlugin;
    }

    /**
     * Fetched for each request instead of stored, since the init plugin drops its client whenever
     * a timeout or certificate changes.
     */
    private OkHttpClient client() {
        return initPlugin.getClient();
    }

    /**
     * Posts the parameters as a body of the given media type (URL-encoded form).
     */
    public Call post(String url, Map<String, String> params, MediaTypeWrap mediaType,
                     RequestCallBack<String, String> callBack) {
        // A per-call media type wins; otherwise the plugin default applies, which starts as
        // MEDIA_TYPE_FORM.
        MediaTypeWrap type = mediaType != null ? mediaType : initPlugin.getMediaType();
        // The bytes are always form-encoded key=value pairs; only the declared Content-Type
        // follows the chosen media type.
        RequestBody body = RequestBody.create(type.getMediaType(), formEncode(params));
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url it cannot parse; that
            // becomes an immediate failure instead of an exception for the caller.
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            return failEarly(url, e, callBack);
        }
        return enqueueText(url, request, callBack);
    }

    /**
     * Sends the parameters in the query string.
     */
    public Call get(String url, Map<String, String> params, RequestCallBack<String, String> callBack) {
        // 0 keeps the client's configured connect timeout.
        return get(url, params, 0, callBack);
    }

    /**
     * Sends the parameters in the query string, connecting within connectTimeout milliseconds
     * (0: the client's own timeout).
     */
    public Call get(String url, Map<String, String> params, long connectTimeout,
                    RequestCallBack<String, String> callBack) {
        Request request;
        try {
            // withQuery parses with HttpUrl.get, which throws the same IllegalArgumentException on
            // a bad url, so this catch covers it too.
            request = new Request.Builder().url(withQuery(url, params)).get().build();
        } catch (IllegalArgumentException e) {
            return failEarly(url, e, callBack);
        }
        OkHttpClient client = client();
        // A separate client is derived only when the timeout differs; newBuilder shares the
        // original client's connection pool and dispatcher. Example: with the default 15000 ms and
        // connectTimeout 5000, only this request uses 5000 ms.
        if (connectTimeout > 0 && connectTimeout != client.connectTimeoutMillis()) {
            client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        }
        return enqueueText(client, url, request, callBack);
    }

    /**
     * Posts the fields and files as multipart/form-data; the progress of each file is reported
     * while it is written out.
     */
    public Call upload(String url, Map<String, String> fields, Map<String, File> files,
                       RequestCallBack<String, String> callBack, final ProgressCallBack progress) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text fields come first in the multipart body, then the files, each group in its map's
        // iteration order.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            builder.addFormDataPart(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, File> part : files.entrySet()) {
            File file = part.getValue();
            // The part's filename is the file's own name, and FileBody guesses the content type
            // from it.
            builder.addFormDataPart(part.getKey(), file.getName(), new FileBody(file, progress));
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (IllegalArgumentException e) {
            return failEarly(url, e, callBack);
        }
        return enqueueText(url, request, callBack);
    }

    /**
     * GETs url (parameters in the query) into target. With append and a non-empty target the
     * missing range is asked for and appended when the server answers 206.
     */
    public Call download(final String url, Map<String, String> params, final File target, boolean append,
                         final RequestCallBack<String, String> callBack, final ProgressCallBack progress) {
        // Resume offset: the current file length, but only when append is set and the file exists;
        // otherwise the download starts at byte 0.
        final long offset = append && target.exists() ? target.length() : 0;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(withQuery(url, params)).get();
        } catch (IllegalArgumentException e) {
            return failEarly(url, e, callBack);
        }
        if (offset > 0) {
            // Example: a 1000-byte partial file sends "Range: bytes=1000-", asking for everything
            // from byte 1000 on.
            builder.header("Range", "bytes=" + offset + "-");
        }
        // Called before enqueue, so it always precedes every callback from the worker thread.
        callBack.onStart(url);
        Call call = client().newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // reportFailure turns a cancelled call into onCancel; either way onFinish follows
                // with -1, because no response arrived.
                reportFailure(url, call, e, callBack);
                callBack.onFinish(url, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                ResponseBody body = response.body();
                try {
                    // A status outside 2xx or a missing body is a failure; the finally block still
                    // closes the response and reports the real status.
                    if (!response.isSuccessful() || body == null) {
                        callBack.onFailure(url, "HTTP " + code + " " + response.message());
                        return;
                    }
                    // Appends only when the server honoured the Range with 206; a 200 carries the
                    // whole file, so it is written from the start over the partial file.
                    boolean appending = offset > 0 && code == 206;
                    long start = appending ? offset : 0;
                    long length = body.contentLength();
                    // Progress total: offset 1000 plus a 4000-byte 206 body gives 5000; an unknown
                    // length gives -1, telling the listener that the size is unknown.
                    long total = length >= 0 ? start + length : -1;
                    File parent = target.getAbsoluteFile().getParentFile();
                    // A failure to create the directories surfaces as the IOException from opening
                    // the file below, which is reported like a network failure.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(target, appending);
                    try {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        // Counting starts at the offset when appending, so progress covers the
                        // whole file, not just this response.
                        long done = start;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (progress != null) {
                                progress.onProgress(target, total, done);
                            }
                        }
                    } finally {
                        // Only the output is closed here; the input belongs to the response body,
                        // which the outer finally closes with the response.
                        out.close();
                    }
                    // Reported only after the file is fully written and closed.
                    callBack.onSuccess(url, target.getAbsolutePath());
                } catch (IOException e) {
                    reportFailure(url, call, e, callBack);
                    // An I/O failure while reading or writing ends with onFinish(-1), even though
                    // a status had arrived.
                    code = -1;
                } finally {
                    response.close();
                    callBack.onFinish(url, code);
                }
            }
        });
        return call;
    }

    private Call enqueueText(String url, Request request, RequestCallBack<String, String> callBack) {
        return enqueueText(client(), url, request, callBack);
    }

    private Call enqueueText(OkHttpClient client, final String url, Request request,
                             final RequestCallBack<String, String> callBack) {
        // Runs on the caller's thread before enqueue, so it precedes every worker-thread callback.
        callBack.onStart(url);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportFailure(url, call, e, callBack);
                callBack.onFinish(url, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try {
                    ResponseBody body = response.body();
                    // string() reads the whole body into memory; a missing body counts as empty
                    // text.
                    String text = body != null ? body.string() : "";
                    if (response.isSuccessful()) {
                        callBack.onSuccess(url, text);
                    } else {
                        // For error statuses the body text is dropped; only the status code and
                        // message reach the callback.
                        callBack.onFailure(url, "HTTP " + code + " " + response.message());
                    }
                } catch (IOException e) {
                    reportFailure(url, call, e, callBack);
                    code = -1;
                } finally {
                    response.close();
                    // Runs on every path through onResponse, and onFailure above also ends with
                    // onFinish, so each enqueued request ends with exactly one onFinish.
                    callBack.onFinish(url, code);
                }
            }
        });
        return call;
    }

    /**
     * A request that could not be enqueued (a malformed url): onStart, onFailure and onFinish are
     * called at once and no call is returned.
     */
    private Call failEarly(String url, Exception e, RequestCallBack<String, String> callBack) {
        callBack.onStart(url);
        callBack.onFailure(url, e.toString());
        callBack.onFinish(url, -1);
        // No Call exists and nothing was sent, so null is returned.
        return null;
    }

    private void reportFailure(String url, Call call, IOException e, RequestCallBack<String, String> callBack) {
        LogOperate.e(url + " : " + e);
        // OkHttp fails a cancelled call with an IOException, so the cancel flag separates a cancel
        // from a real error.
        if (call.isCanceled()) {
            callBack.onCancel(call);
        } else {
            callBack.onFailure(url, e.toString());
        }
    }

    private static String withQuery(String url, Map<String, String> params) {
        // Throws IllegalArgumentException for an invalid url, which the callers catch.
        HttpUrl parsed = HttpUrl.get(url);
        if (params == null || params.isEmpty()) {
            return parsed.toString();
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter percent-encodes the name and value and appends them after any
            // query the url already has.
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private static byte[] formEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries are written in the map's iteration order, with each key and value
                // percent-encoded.
                builder.add(param.getKey(), param.getValue());
            }
        }
        Buffer buffer = new Buffer();
        try {
            builder.build().writeTo(buffer);
        } catch (IOException e) {
            // Writing to an in-memory Buffer does no real I/O, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return buffer.readByteArray();
    }

    /**
     * A file part that reports how much of the file has been written.
     */
    private static class FileBody extends RequestBody {
        private final File file;
        private final ProgressCallBack progress;

        FileBody(File file, ProgressCallBack progress) {
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            // Content type from the file extension, e.g. a .png name gives image/png; unknown
            // names fall back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Also read again in writeTo as the total for progress.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Each call opens a new source and counts from 0, so progress restarts if the body is
            // written again.
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long total = file.length();
                long written = 0;
                long read;
                while ((read = source.read(buffer, BUFFER_SIZE)) != -1) {
                    // Example: a 20000-byte file is read in chunks of at most 8192 bytes,
                    // typically reporting 8192, 16384 and then 20000.
                    sink.write(buffer, read);
                    written += read;
                    if (progress != null) {
                        progress.onProgress(file, total, written);
                    }
                }
            } finally {
                // The file source is closed even when writing to the sink fails.
                source.close();
            }
        }
    }
}
