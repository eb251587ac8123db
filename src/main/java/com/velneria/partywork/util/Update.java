package com.velneria.partywork.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * Downloads the new version's package for the update dialog, checks it and hands it to the installer.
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

    /**
     * Ends a download of getFileFromServer: installs the package when it is signed like the app,
     * else (or with no file) says the download failed; closes pd either way.
     */
    public static void installDownloaded(Context context, File file, ProgressDialog pd) {
        if (file != null && isSignedLikeInstalled(context, file)) {
            installApk(context, file);
        } else {
            LKToastUtil.showToastShort(("下载新版本失败"));
        }
        pd.setCancelable(true);
        pd.dismiss();
    }

    //下载的APK须与当前应用包名及签名一致
    private static boolean isSignedLikeInstalled(Context context, File file) {
        try {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    //安装APK文件
    private static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 由于没有在Activity环境下启动Activity,设置下面的标签

        if (Build.VERSION.SDK_INT >= 24) {//7.0及以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
