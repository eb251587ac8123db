package com.velneria.partywork.util.media.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.velneria.partywork.util.media.AudioPlayer;
import com.velneria.partywork.util.media.Notifier;

/**
 * The bound service that hosts audio playback while the app runs: MainTableActivity binds it and
 * hands it to Notifier, which posts the playback notification from it (in the foreground while a
 * track plays). It also answers that notification's buttons, which broadcast
 * STATUS_BAR_ACTIONS with "extra" play_pause or play_stop. The receiver is registered here, not
 * in the manifest, because the buttons exist only while this service does.
 */
public class PlayService extends Service {

    private static final String ACTION_STATUS_BAR = "com.velneria.partywork.STATUS_BAR_ACTIONS";
    private static final String EXTRA = "extra";
    private static final String EXTRA_PLAY_PAUSE = "play_pause";
    private static final String EXTRA_PLAY_STOP = "play_stop";

    private final PlayBinder binder = new PlayBinder();
    private StatusBarReceiver statusBarReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        statusBarReceiver = new StatusBarReceiver();
        IntentFilter filter = new IntentFilter(ACTION_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= 33) {
            // Context.RECEIVER_NOT_EXPORTED: the notification's PendingIntents are sent as this app.
            registerReceiver(statusBarReceiver, filter, 0x4);
        } else {
            registerReceiver(statusBarReceiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (statusBarReceiver != null) {
            unregisterReceiver(statusBarReceiver);
            statusBarReceiver = null;
        }
        AudioPlayer.get().stopPlayer();
        stopForeground(true);
        Notifier.get().cancelAll();
        super.onDestroy();
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * play_pause toggles the current track; play_stop stops it and clears the notification.
     */
    private static class StatusBarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !ACTION_STATUS_BAR.equals(intent.getAction())) {
                return;
            }
            String extra = intent.getStringExtra(EXTRA);
            if (EXTRA_PLAY_PAUSE.equals(extra)) {
                AudioPlayer.get().playPause();
            } else if (EXTRA_PLAY_STOP.equals(extra)) {
                AudioPlayer.get().stopPlayer();
                Notifier.get().cancelAll();
            }
        }
    }
}
