package com.velneria.partywork.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;

/**
 * dp conversion, file Uris other apps may open, the avatar crop and the version-update dialog.
 */
public class MyUtil {

    private MyUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A Uri for a file that another app (cropper, camera, player) may open. From Android 7 a
     * file:// Uri may not leave the app, so a file Uri is turned into a content Uri of the app's
     * FileProvider (authority: package name + ".fileprovider"). Other Uris, and every Uri on older
     * systems, come back unchanged; so does a file outside the provider's paths.
     */
    public static Uri getUri(Context context, Uri uri) {
        if (uri == null || Build.VERSION.SDK_INT < 24 || !"file".equals(uri.getScheme())) {
            return uri;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(uri.getPath()));
        } catch (IllegalArgumentException e) {
            return uri;
        }
    }

    /**
     * Opens the system crop screen on uri for a square picture of 300 x 300 px. The crop is
     * written to the returned file (in the image cache), and the activity gets requestCode back
     * when the user is done. Returns null, after telling the user, when no crop screen exists.
     */
    public static File startPhotoZoom(Uri uri, int requestCode, Activity activity) {
        File dir = new File(LKOtherFinalList.PATH_CACHE_IMG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File output = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        Uri outputUri = getUri(activity, Uri.fromFile(output));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Grant flags reach the output Uri only through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.util_no_crop_app, Toast.LENGTH_SHORT).show();
            return null;
        }
        return output;
    }

    /**
     * Builds, but does not show, a dialog holding view with the given theme. gravity places the
     * window (0 or Gravity.NO_GRAVITY: centred); cancelable lets back and outside touches close it.
     */
    public static Dialog showDialogVersion(Activity activity, View view, int style, int gravity, boolean cancelable) {
        Dialog dialog = new Dialog(activity, style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
