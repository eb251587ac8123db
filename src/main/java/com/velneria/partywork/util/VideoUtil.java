package com.velneria.partywork.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video for the compose screens: pick one from the phone, turn the pick into a file path, and
 * play a chosen video in the phone's player.
 */
public class VideoUtil {

    private VideoUtil() {
    }

    /**
     * Plays a local file path or an http(s) address in the phone's video player.
     */
    public static void playerVideo(Activity activity, String path) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            uri = Uri.parse(path);
        } else {
            uri = MyUtil.getUri(activity, Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.util_no_video_player, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the phone's video picker; the pick comes back to the activity under requestCode.
     */
    public static void ChoseVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.util_no_video_picker, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The file path of the video picked through ChoseVideo, or null when the pick was cancelled or
     * cannot be read. A file Uri gives its path; a media-store Uri gives its DATA column; any other
     * content (a cloud document) is copied into the video cache, which RPDataCleanUtils empties
     * after the upload.
     */
    public static String handleVideoResult(Activity activity, int resultCode, Intent data, ContentResolver contentResolver) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = contentResolver != null ? contentResolver : activity.getContentResolver();
        String path = queryDataColumn(resolver, uri);
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(resolver, uri);
    }

    private static String queryDataColumn(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException ignored) {
            // A provider without a DATA column; the copy below handles it.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(ContentResolver resolver, Uri uri) {
        File dir = new File(LKOtherFinalList.PATH_CACHE_VIDEO);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
