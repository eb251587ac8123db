/*
 * Checks Android runtime permissions by group and asks the system for any group that is not fully
 * granted. Each public request method builds a fixed permission array and passes it, with its own
 * request code, to requestPermission. That method returns true only when every entry is already
 * granted. Otherwise it sends one ActivityCompat request for the whole array and returns false, so
 * the user's answer arrives later in the activity's permission-result callback under that code.
 */
package tech.galvirix.lkclasslib.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Android 6.0以上权限请求
 */
public class LKPermissionUtil {

    private static LKPermissionUtil mInstance = null;

    /**
     * The activity's result callback uses these codes to tell which group a response belongs to;
     * the codes run from 501 to 506.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 501;

    public static final int REQUEST_PERMISSION_SD = 502;

    public static final int REQUEST_PERMISSION_AUDIO = 503;

    public static final int REQUEST_PERMISSION_LOCATION = 504;

    public static final int REQUEST_PERMISSION_FILESYSTEMS = 505;

    public static final int REQUEST_PERMISSION_CONTACTS = 506;

    private  LKPermissionUtil() {

    }

    /**
     * The outer test skips locking once the instance exists; the inner test stops a thread that
     * waited on the lock from creating a second instance.
     */
    public static LKPermissionUtil getInstance() {
        if (mInstance == null) {
            synchronized (LKPermissionUtil.class) {
                if (mInstance == null) {
                    mInstance = new LKPermissionUtil();
                }
            }
        }
        return mInstance;
    }

    public boolean requestCamera(Activity activity) {
        String[] perms = new String[] {
                Manifest.permission.CAMERA
        };
        return requestPermission(activity, perms, REQUEST_PERMISSION_CAMERA);
    }

    public boolean requestSD(Activity activity) {
        String[] perms = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        return requestPermission(activity, perms, REQUEST_PERMISSION_SD);
    }

    public boolean requestAudio(Activity activity) {
        String[] perms = new String[] {
                Manifest.permission.RECORD_AUDIO
        };
        return requestPermission(activity, perms, REQUEST_PERMISSION_AUDIO);
    }

    public boolean requestLocation(Activity activity) {
        String[] perms = new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        return requestPermission(activity, perms, REQUEST_PERMISSION_LOCATION);
    }

    public boolean requestContacts(Activity activity) {
        String[] perms = new String[] {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };
        return requestPermission(activity, perms, REQUEST_PERMISSION_CONTACTS);
    }

    public boolean requestFilesystems(Activity activity) {
        String[] perms = new String[] {
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
        };
        return requestPermission(activity, perms, REQUEST_PERMISSION_FILESYSTEMS);
    }

    /**
     * Sends each group request in turn and ignores the results; contacts is not included, so
     * requestContacts must be called on its own.
     */
    public void requestAll(Activity activity) {
        requestCamera(activity);
        requestSD(activity);
        requestAudio(activity);
        requestLocation(activity);
        requestFilesystems(activity);
    }

    private boolean requestPermission(Activity activity, String[] perms, int requestCode) {
        // Starts true, so an empty array counts as granted and sends no request.
        boolean result = true;
        // Every entry is checked. If any is missing, the whole group is requested.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        if (!result) {
            // The whole array is requested, including entries already granted: for example, if
            // storage write is granted but read is not, both go to the system under code 502.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
        return result;
    }

}
