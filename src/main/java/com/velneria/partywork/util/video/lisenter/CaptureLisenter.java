/*
 * Callbacks from a capture control for a photo, short, started and ended recordings, and zoom.
 */
package com.velneria.partywork.util.video.lisenter;

public interface CaptureLisenter {

    void takePictures();
    void recordShort(long time);
    void recordStart();
    void recordEnd(long time);
    void recordZoom(float zoom);
}
