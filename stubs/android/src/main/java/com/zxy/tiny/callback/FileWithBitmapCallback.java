// Stand-in for the Tiny image compression library (com.zxy.tiny), not served here: compresses with
// BitmapFactory and Bitmap.compress.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

/**
 * Told, on the main thread, how a compression ended: success, the compressed bitmap and the new
 * file's path; or failure and why.
 */
public interface FileWithBitmapCallback {

    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}
