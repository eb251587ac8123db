package com.velneria.partywork.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.PreviewActivity;
import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;

/**
 * Takes a photo for the chat. The camera's answer goes to a small fragment without a view that
 * this adds to the activity; when a photo was taken the fragment opens PreviewActivity with it
 * (extra "DATA_PATH_IMAGE") for the activity's request code 30, and PreviewActivity answers with
 * result 31 when the user chooses to send it.
 */
public class SendImageUtil {

    /**
     * The request code the chat screen waits for from PreviewActivity.
     */
    public static final int REQUEST_PREVIEW = 30;

    private static final String TAG_FRAGMENT = "SendImageUtil.camera";

    private SendImageUtil() {
    }

    public static void selectPicFromCamera(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG_FRAGMENT);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        fm.beginTransaction().add(new CameraFragment(), TAG_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * Starts the camera once it is attached, and turns its answer into the preview step.
     */
    public static class CameraFragment extends Fragment {

        private static final int REQUEST_CAMERA = 1;
        private static final String STATE_PATH = "photo_path";

        private String photoPath;

        public CameraFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // The camera is already open; its answer arrives in onActivityResult.
                photoPath = savedInstanceState.getString(STATE_PATH);
                return;
            }
            File dir = new File(LKOtherFinalList.PATH_CACHE_IMG);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            photoPath = photo.getAbsolutePath();
            Uri output = MyUtil.getUri(getActivity(), Uri.fromFile(photo));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
            try {
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.util_no_camera_app, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(STATE_PATH, photoPath);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CAMERA) {
                return;
            }
            Activity activity = getActivity();
            File photo = photoPath == null ? null : new File(photoPath);
            if (activity != null && resultCode == Activity.RESULT_OK && photo != null && photo.length() > 0) {
                Intent preview = new Intent(activity, PreviewActivity.class);
                preview.putExtra("DATA_PATH_IMAGE", photoPath);
                activity.startActivityForResult(preview, REQUEST_PREVIEW);
            } else if (photo != null) {
                photo.delete();
            }
            finish();
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
