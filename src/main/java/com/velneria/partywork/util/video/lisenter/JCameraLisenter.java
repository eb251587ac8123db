/*
 * Results a camera view reports: a captured bitmap, a recorded file path, or a quit.
 */
package com.velneria.partywork.util.video.lisenter;

import android.graphics.Bitmap;

public interface JCameraLisenter {
    void captureSuccess(Bitmap bitmap);
    void recordSuccess(String url);
    void quit();
}
