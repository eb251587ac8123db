/*
 * Plays voice clips through at most one MediaPlayer, held by a shared instance. playVoice stops
 * the current clip, then builds a new player. The clip ending, a player error and a failed start
 * each release the player and call the completion listener once; stop releases it without calling
 * the listener. release clears the held player only when it is still the current one.
 */
package com.velneria.partywork.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one chat voice clip at a time. Starting a clip stops the one before it.
 */
public class MediaPlayTools {

    private static final String TAG = "MediaPlayTools";

    private static MediaPlayTools mInstance;

    private MediaPlayer mMediaPlayer;
    private OnVoicePlayCompletionListener mListener;

    private MediaPlayTools() {
    }

    public static MediaPlayTools getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayTools.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayTools();
                }
            }
        }
        return mInstance;
    }

    /**
     * Plays the voice file at fileName. earpiece routes it to the call stream (the earpiece)
     * instead of the loudspeaker. The completion listener fires when the clip ends or fails.
     */
    public void playVoice(String fileName, boolean earpiece) {
        // The previous clip is released here without a completion call, so the listener hears only
        // about the newest clip.
        stop();
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(mp);
                notifyCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra);
                release(mp);
                notifyCompletion();
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and the listener fires only once.
                return true;
            }
        });
        // Stored before the data source is set, so stop() and isPlaying() see a clip that is still
        // starting, and release in the catch clears it again.
        mMediaPlayer = player;
        try {
            player.setDataSource(fileName);
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + fileName, e);
            release(player);
            notifyCompletion();
        }
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Stops and releases the clip being played, if any. The completion listener is not called.
     */
    public void stop() {
        MediaPlayer player = mMediaPlayer;
        if (player == null) {
            return;
        }
        try {
            // stop() throws when the player never reached a started or prepared state; the player
            // is released anyway.
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        release(player);
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        this.mListener = listener;
    }

    private void release(MediaPlayer player) {
        player.release();
        // A late callback from a replaced player must not clear the newer player held here.
        if (mMediaPlayer == player) {
            mMediaPlayer = null;
        }
    }

    private void notifyCompletion() {
        if (mListener != null) {
            mListener.OnVoicePlayCompletion();
        }
    }

    public interface OnVoicePlayCompletionListener {
        void OnVoicePlayCompletion();
    }
}
