// Stand-in for the JiaoZiVideoPlayer fork (cn.jzvd) that the app was built with; no served version has
// this API. Nothing is played: the player keeps and shows what it is given.
package cn.jzvd;

import android.media.MediaPlayer;

/**
 * Told of the media system's playback events. onSeekComplete, onError and onInfo have defaults that
 * do nothing, for screens that leave them out.
 */
public interface JKMediaPlayerListener {

    void goBackThisListener();

    boolean goToOtherListener();

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(MediaPlayer mp, int percent);

    default void onSeekComplete() {
    }

    default void onError(int what, int extra) {
    }

    default void onInfo(int what, int extra) {
    }

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    void onTimeChenge(int first, int second, int third);

    void autoFullscreenLeft();

    void autoFullscreenRight();

    void autoQuitFullscreen();
}
