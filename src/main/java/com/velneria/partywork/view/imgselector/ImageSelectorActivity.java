/*
 * Runs once per ImageSelector request: onCreate reads the limit from the intent and launches a
 * chooser, onActivityResult gathers the returned URIs, a background thread turns them into file
 * paths, and deliver sets the result on the UI thread and finishes. mCameraFile is the state kept
 * across recreation: onSaveInstanceState stores its path and onCreate restores it instead of
 * launching the chooser again. A photo is used only when the chooser returned no URIs and the
 * camera file is non-empty.
 */
package com.velneria.partywork.view.imgselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible go-between for ImageSelector: opens the system image picker (with a camera choice
 * when asked), copies what comes back into this app's cache as files, and returns their paths
 * to the caller. Nothing picked: the caller gets RESULT_CANCELED.
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Request code of the chooser; results under any other code are ignored.
     */
    private static final int PICK = 1;
    private static final String STATE_CAMERA_FILE = "camera_file";

    private int mMaxCount;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clamped to at least 1 so the cap in the copy loop and in deliver always has a positive
        // bound.
        mMaxCount = Math.max(1, getIntent().getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 1));
        // After recreation the chooser is already open and its result will still arrive here, so
        // launching again would stack a second picker.
        if (savedInstanceState != null) {
            String camera = savedInstanceState.getString(STATE_CAMERA_FILE);
            mCameraFile = camera == null ? null : new File(camera);
            return;
        }
        // Reads the raw extra rather than mMaxCount, since the clamp above would hide a zero or
        // negative limit.
        if (getIntent().getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 1) <= 0) {
            Toast.makeText(this, "已达到图片数量上限", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is asked for only when more than one image may be kept; the cap is
        // enforced again in the copy loop whatever the picker returns.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (getIntent().getBooleanExtra(ImageSelector.EXTRA_SHOW_CAMERA, false)) {
            Intent camera = cameraIntent();
            if (camera != null) {
                // The camera shows up as an extra entry beside the picker apps in the same
                // chooser.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        startActivityForResult(chooser, PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    private File imageDir() {
        // Prefers the external cache and uses the internal one when there is none; an already
        // existing directory is fine for mkdirs.
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "selected_images");
        dir.mkdirs();
        return dir;
    }

    /** A camera intent that writes into a file of ours, or null without a camera app. */
    private Intent cameraIntent() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (camera.resolveActivity(getPackageManager()) == null) {
            return null;
        }
        // The timestamp gives each shot its own file; the field is set before launch so
        // onActivityResult and the saved state can find it.
        mCameraFile = new File(imageDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            // The authority is the package name plus ".fileprovider"; if no provider matches it or
            // the path, getUriForFile throws and the camera entry is left out.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCameraFile);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return camera;
        } catch (IllegalArgumentException e) {
            mCameraFile = null;
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        // Several picks arrive as ClipData and a single pick as getData; clip data is checked
        // first so a multi-pick is not cut to one.
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        // Worked out on the UI thread before the worker starts; the camera writes into our own
        // file and returns no URI, so its output counts only when the picker gave nothing.
        final boolean fromCamera = uris.isEmpty() && mCameraFile != null && mCameraFile.length() > 0;
        // Copying streams can be slow, so it runs off the UI thread and posts the result back for
        // deliver.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                if (fromCamera) {
                    paths.add(mCameraFile.getAbsolutePath());
                }
                for (Uri uri : uris) {
                    // Stops once the cap is reached, a camera photo included; failed copies add
                    // nothing, so with a cap of 3 a later URI can take a failed one's place.
                    if (paths.size() >= mMaxCount) {
                        break;
                    }
                    String path = copyToFile(uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // uris.size() goes along so deliver can tell the user that more were
                        // picked than kept.
                        deliver(paths, uris.size());
                    }
                });
            }
        }).start();
    }

    private void deliver(ArrayList<String> paths, int picked) {
        // E.g. five picked with a cap of 3 shows the limit message, and the three paths are still
        // returned.
        if (picked > mMaxCount) {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        // When every copy failed or nothing came back, the caller gets a cancel rather than an
        // empty list.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** A file path for the picked image: the file itself, or a copy of the content in our cache. */
    private String copyToFile(Uri uri) {
        // A file URI already names a path, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The nanoTime prefix keeps names apart when two picks share a display name, and slashes
        // are replaced so the name stays inside the image directory.
        String name = "image_" + System.nanoTime();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            // The display name is only a nicer file name; without one the generated name is kept.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = System.nanoTime() + "_" + cursor.getString(0).replace('/', '_');
            }
        } catch (RuntimeException e) {
            // no display name: keep the generated one
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File out = new File(imageDir(), name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can give null when the provider cannot open the URI; that image is
            // then skipped.
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // A partial copy is deleted so a failed image leaves no half-written file in the
            // cache.
            out.delete();
            return null;
        } finally {
            // The result is already decided here, so a close error changes nothing and is ignored.
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }
}
