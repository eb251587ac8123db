/*
 * Callbacks that an audio player sends to the listeners registered with it: track change, start,
 * pause, playback progress, buffering percentage and completion.
 */
package com.velneria.partywork.util.media.inter;

import com.velneria.partywork.util.media.model.Music;

public interface OnPlayerEventListener {

    /**
     * 切换歌曲
     */
    void onChange(Music music);

    /**
     * 播放
     */
    void onPlayerStart();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 更新进度
     */
    void onPublish(int progress);

    /**
     * 缓冲更新
     */
    void onBufferingUpdate(int percent);

    /**
     * 播放完成
     */
    void onComplete();
}
