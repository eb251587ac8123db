/*
 * Overrides handleResponse to stream a 2xx body into a file instead of memory, and maps the base
 * byte-array callbacks onto file-based ones. getTargetFile picks the destination once, under a
 * lock, and caches it, so the worker thread that writes and the main-thread callbacks see the same
 * file. On a non-2xx status nothing is written, but onFailure still receives the target file.
 */
package com.telratix.lpclasslibraries.http.async;

import android.content.Context;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the answer's body into a file and hands over that file.
 */
public abstract class FileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    private static final int BUFFER_SIZE = 4096;
    private final File file;
    private final boolean append;
    private final boolean renameTargetFileIfExists;
    /**
     * Decided on the first getTargetFile call and fixed after that.
     */
    private File targetFile;

    /**
     * Saves into a new temporary file in the context's cache folder.
     */
    public FileAsyncHttpResponseHandler(Context context) {
        // The temporary file is created in the constructor, so each handler instance gets its own
        // file. An IOException here becomes an IllegalStateException.
        this(temporaryFile(context), false, false);
    }

    public FileAsyncHttpResponseHandler(File file) {
        this(file, false, false);
    }

    /**
     * append: the body is added to the end of an existing file.
     */
    public FileAsyncHttpResponseHandler(File file, boolean append) {
        this(file, append, false);
    }

    /**
     * renameTargetFileIfExists: an existing file is kept and the body goes to "name (n).ext".
     */
    public FileAsyncHttpResponseHandler(File file, boolean append, boolean renameTargetFileIfExists) {
        this.file = file;
        this.append = append;
        this.renameTargetFileIfExists = renameTargetFileIfExists;
    }

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, getTargetFile());
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, getTargetFile());
    }

    /**
     * The file the body is written to.
     */
    public synchronized File getTargetFile() {
        if (targetFile == null) {
            targetFile = file;
            // The rename decision is made only once, on first use. Example: if "report.pdf" and
            // "report (1).pdf" both exist, the target becomes "report (2).pdf".
            if (renameTargetFileIfExists && file.exists()) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                // A name without a dot, or with only a leading dot such as ".bashrc", keeps its
                // whole name as the base, giving ".bashrc (1)".
                String base = dot > 0 ? name.substring(0, dot) : name;
                String ext = dot > 0 ? name.substring(dot) : "";
                for (int i = 1; targetFile.exists(); i++) {
                    targetFile = new File(file.getParentFile(), base + " (" + i + ")" + ext);
                }
            }
        }
        return targetFile;
    }

    @Override
    void handleResponse(Response response) throws IOException {
        final int status = response.code();
        final Header[] headers = toHeaders(response.headers());
        if (!response.isSuccessful()) {
            // The failure passes null as the body, and the target file is left untouched.
            sendFailure(status, headers, null, new IOException("HTTP " + status + " " + response.message()));
            return;
        }
        File target = getTargetFile();
        // getAbsoluteFile ensures a relative path still has a parent directory.
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the folder is still missing, FileOutputStream
            // throws FileNotFoundException, and send reports it through onFailure with the
            // response's status code.
            parent.mkdirs();
        }
        ResponseBody body = response.body();
        long total = body != null ? body.contentLength() : 0;
        // With append the body is added to the end of the file; without it the file is truncated
        // first.
        OutputStream out = new FileOutputStream(target, append);
        try {
            if (body != null) {
                InputStream in = body.byteStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    sendProgress(done, total);
                }
            }
        } finally {
            out.close();
        }
        // Posted only after the stream is closed, so the file is complete when onSuccess runs.
        post(new Runnable() {
            @Override
            public void run() {
                onSuccess(status, headers, getTargetFile());
            }
        });
    }

    private static File temporaryFile(Context context) {
        try {
            return File.createTempFile("temp_", "_handled", context.getCacheDir());
        } catch (IOException e) {
            throw new IllegalStateException("no temporary file in " + context.getCacheDir(), e);
        }
    }
}
