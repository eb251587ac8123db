package com.velneria.partywork.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package for the update dialog.
 */
public class Update {

    private Update() {
    }

    /**
     * Downloads url into the app's download folder on external storage, showing the progress in KB
     * on pd, then sends handler the message what with the file as obj. Run it off the main thread.
     * Throws on a network error, an HTTP status other than 200 or a write failure; the callers
     * then send their failure message themselves.
     */
    public static File getFileFromServer(String url, ProgressDialog pd, Handler handler, int what) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = conn.getContentLength();
            if (pd != null && total > 0) {
                pd.setMax((int) (total / 1024));
            }
            File dir = new File(LKOtherFinalList.PATH_ROOT + "download");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, fileName(url));
            if (file.exists()) {
                file.delete();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (pd != null) {
                    pd.setProgress((int) (done / 1024));
                }
            }
            out.flush();
            if (handler != null) {
                Message msg = handler.obtainMessage(what, file);
                handler.sendMessage(msg);
            }
            return file;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            conn.disconnect();
        }
    }

    /**
     * The last path segment of url without its query, keeping only safe characters; "update.apk"
     * when nothing is left.
     */
    private static String fileName(String url) {
        String path = url;
        int queryStart = path.indexOf('?');
        if (queryStart >= 0) {
            path = path.substring(0, queryStart);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() == 0 || name.startsWith(".")) {
            return "update.apk";
        }
        return name;
    }
}
