package com.velneria.partywork.util.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.velneria.partywork.util.media.inter.OnPlayerEventListener;
import com.velneria.partywork.util.media.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one audio player (red education, dynamics, learning exchange). It plays a Music with
 * android.media.MediaPlayer, tells every registered OnPlayerEventListener what happens, and keeps
 * the playback notification (Notifier, hosted by PlayService) in step. Use it from the main
 * thread.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * How often the position goes to the listeners while playing.
     */
    private static final long TIME_UPDATE = 300L;

    private final List<Music> musicList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private Music playMusic;
    private int state = STATE_IDLE;

    public static AudioPlayer get() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AudioPlayer instance = new AudioPlayer();
    }

    private AudioPlayer() {
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The queue. Callers clear it before adding the one track they want played.
     */
    public List<Music> getMusicList() {
        return musicList;
    }

    /**
     * Queues music unless a track with the same path is queued already, then plays it from the
     * start.
     */
    public void addAndPlay(Music music) {
        if (music == null || TextUtils.isEmpty(music.getPath())) {
            return;
        }
        int position = indexOf(music.getPath());
        if (position < 0) {
            musicList.add(music);
        } else {
            musicList.set(position, music);
        }
        play(music);
    }

    /**
     * Pauses while playing, resumes while paused, gives up while still loading, and starts the
     * current track again when stopped.
     */
    public void playPause() {
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else if (playMusic != null) {
            play(playMusic);
        } else if (!musicList.isEmpty()) {
            play(musicList.get(0));
        }
    }

    /**
     * Stops the track and releases the player. The track stays the current one (getPlayMusic),
     * the listeners hear onPlayerPause and the notification shows it paused, so its play button
     * starts it again; its close button removes it (PlayService).
     */
    public void stopPlayer() {
        if (state == STATE_IDLE) {
            return;
        }
        handler.removeCallbacks(publishRunnable);
        releasePlayer();
        state = STATE_IDLE;
        Notifier.get().showPause(playMusic);
        for (OnPlayerEventListener listener : copyListeners()) {
            listener.onPlayerPause();
        }
    }

    /**
     * Moves playback to msec, when playing or paused.
     */
    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : copyListeners()) {
                listener.onPublish(msec);
            }
        }
    }

    public Music getPlayMusic() {
        return playMusic;
    }

    /**
     * Position in milliseconds; 0 unless playing or paused.
     */
    public long getAudioPosition() {
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    private void play(Music music) {
        handler.removeCallbacks(publishRunnable);
        releasePlayer();
        playMusic = music;
        for (OnPlayerEventListener listener : copyListeners()) {
            listener.onChange(music);
        }
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(preparedListener);
        player.setOnBufferingUpdateListener(bufferingUpdateListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        mediaPlayer = player;
        try {
            player.setDataSource(music.getPath());
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + music.getPath(), e);
            releasePlayer();
            state = STATE_IDLE;
            for (OnPlayerEventListener listener : copyListeners()) {
                listener.onPlayerPause();
            }
        }
    }

    private void startPlayer() {
        if (!isPreparing() && !isPausing()) {
            return;
        }
        mediaPlayer.start();
        state = STATE_PLAYING;
        handler.post(publishRunnable);
        Notifier.get().showPlay(playMusic);
        for (OnPlayerEventListener listener : copyListeners()) {
            listener.onPlayerStart();
        }
    }

    private void pausePlayer() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publishRunnable);
        Notifier.get().showPause(playMusic);
        for (OnPlayerEventListener listener : copyListeners()) {
            listener.onPlayerPause();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private int indexOf(String path) {
        for (int i = 0; i < musicList.size(); i++) {
            if (TextUtils.equals(musicList.get(i).getPath(), path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Listeners may unregister themselves while being told something.
     */
    private List<OnPlayerEventListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mediaPlayer || !isPreparing()) {
                return;
            }
            // The list item may not know the length; the stream does.
            if (playMusic != null && playMusic.getDuration() <= 0 && mp.getDuration() > 0) {
                playMusic.setDuration(mp.getDuration());
                for (OnPlayerEventListener listener : copyListeners()) {
                    listener.onChange(playMusic);
                }
            }
            startPlayer();
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mp != mediaPlayer) {
                return;
            }
            for (OnPlayerEventListener listener : copyListeners()) {
                listener.onBufferingUpdate(percent);
            }
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            stopPlayer();
            for (OnPlayerEventListener listener : copyListeners()) {
                listener.onComplete();
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, "player error " + what + "/" + extra);
            if (mp == mediaPlayer) {
                stopPlayer();
            }
            // Handled: no completion call follows.
            return true;
        }
    };

    private final Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                for (OnPlayerEventListener listener : copyListeners()) {
                    listener.onPublish(position);
                }
                handler.postDelayed(this, TIME_UPDATE);
            }
        }
    };
}
