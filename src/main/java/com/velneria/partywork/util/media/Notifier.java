/*
 * Keeps a single media-playback notification for PlayService up to date. After init stores the
 * service and its NotificationManager, showPlay posts the notification through startForeground,
 * and showPause takes the service out of the foreground and re-posts under the same id, so each
 * call replaces the one before. buildNotification picks a tap target from the music's dynamic type
 * and fills a cached RemoteViews whose play/pause and close buttons send broadcasts. The text
 * colour of a default notification layout is probed to judge whether the theme is light.
 */
package com.velneria.partywork.util.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.dynamic.WNDynamicDetialActivity;
import com.velneria.partywork.activity.rededucation.RedEducationDetialActivity;
import com.velneria.partywork.bean.RedRevolutionListObj;
import com.velneria.partywork.util.media.model.Music;
import com.velneria.partywork.util.media.service.PlayService;

import java.util.ArrayList;
import java.util.List;

public class Notifier {

    /**
     * Shared by startForeground and notify, so the playing and paused states replace one
     * notification rather than stacking.
     */
    private static final int NOTIFICATION_ID = 0x111;

    /**
     * Set only by init; while it is null, showPlay and showPause do nothing.
     */
    private PlayService playService;
    /**
     * Created on the first build and reused afterwards; each build overwrites its texts, icon and
     * click intents.
     */
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;

    public static Notifier get() {
        return SingletonHolder.instance;
    }



    private Notifier() {
    }

    /**
     * Holder idiom: the instance is created when get first loads this class, and the JVM makes
     * that initialisation happen once and thread-safely.
     */
    private static class SingletonHolder {
        private static Notifier instance = new Notifier();
    }


    /**
     * Must run before showPlay or showPause, which otherwise return silently.
     */
    public void init(PlayService playService) {
        this.playService = playService;
        notificationManager = (NotificationManager) playService
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showPlay(Music music) {
        if (music == null || playService == null) {
            return;
        }
        // startForeground both posts the notification and keeps the service in the foreground
        // while playing.
        playService.startForeground(NOTIFICATION_ID, buildNotification(playService, music, true));
    }

    public void showPause(Music music) {
        if (music == null || playService == null || notificationManager == null) {
            return;
        }
        // Passing false leaves the notification in place as the service leaves the foreground;
        // notify then redraws it with the non-playing icon.
        playService.stopForeground(false);
        notificationManager.notify(NOTIFICATION_ID, buildNotification(playService, music, false));
    }

    public void cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Chooses the tap target from getWnDynamicType. WN_DYNAMIC, LEARN_COMMNICATION and PARTY_VOICE
     * open WNDynamicDetialActivity, each with its own boolean extra. XL_SPIRIT and HW_UPRISING
     * open RedEducationDetialActivity with IS_XL_SPIRIST set to true or false. The matched object
     * also gets its notify type set to the same string. An unmatched type or a null getWnDynamic
     * leaves intent null and falls back to MainTableActivity.
     */
    private Notification buildNotification(Context context, Music music, boolean playing) {
        Intent intent = null;
        if (TextUtils.equals(music.getWnDynamicType(), "WN_DYNAMIC")) {
            RedRevolutionListObj redRevolutionListObj = music.getWnDynamic();
            if (redRevolutionListObj != null) {
                redRevolutionListObj.setNotifyType("WN_DYNAMIC");
                intent = new Intent(context, WNDynamicDetialActivity.class);
                intent.putExtra("REVOLUATION_DATA", redRevolutionListObj);
                intent.putExtra("IS_WN_DYNAMIC", true);
            }
        } else if (TextUtils.equals(music.getWnDynamicType(),
                "LEARN_COMMNICATION")) {
            RedRevolutionListObj redRevolutionListObj = music.getWnDynamic();
            if (redRevolutionListObj != null) {
                redRevolutionListObj.setNotifyType("LEARN_COMMNICATION");
                intent = new Intent(context, WNDynamicDetialActivity.class);
                intent.putExtra("REVOLUATION_DATA", redRevolutionListObj);
                intent.putExtra("IS_WN_LEARN_ALTERNATING", true);
            }
        } else if (TextUtils.equals(music.getWnDynamicType(),
                "PARTY_VOICE")) {
            RedRevolutionListObj redRevolutionListObj = music.getWnDynamic();
            if (redRevolutionListObj != null) {
                redRevolutionListObj.setNotifyType("PARTY_VOICE");
                intent = new Intent(context, WNDynamicDetialActivity.class);
                intent.putExtra("REVOLUATION_DATA", redRevolutionListObj);
                intent.putExtra("IS_WN_PARTY_MIND", true);
            }
        } else if (TextUtils.equals(music.getWnDynamicType(),
                "XL_SPIRIT")) {
            RedRevolutionListObj redRevolutionListObj = music.getWnDynamic();
            if (redRevolutionListObj != null) {
                redRevolutionListObj.setNotifyType("XL_SPIRIT");
                intent = new Intent(context, RedEducationDetialActivity.class);
                intent.putExtra("REVOLUATION_DATA", redRevolutionListObj);
                intent.putExtra("IS_XL_SPIRIST", true);
            }
        }  else if (TextUtils.equals(music.getWnDynamicType(),
                "HW_UPRISING")) {
            RedRevolutionListObj redRevolutionListObj = music.getWnDynamic();
            if (redRevolutionListObj != null) {
                redRevolutionListObj.setNotifyType("HW_UPRISING");
                intent = new Intent(context, RedEducationDetialActivity.class);
                intent.putExtra("REVOLUATION_DATA", redRevolutionListObj);
                intent.putExtra("IS_XL_SPIRIST", false);
            }
        }

        // Uptime in milliseconds gives a fresh request code on each build, so this PendingIntent
        // is not matched to an earlier one carrying other extras; the int cast drops the high bits
        // of the long.
        final int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent pIntent = null;
        if (intent != null) {
            intent.putExtra(Extras.EXTRA_NOTIFICATION, true);
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from outside an activity context.
            // CLEAR_TOP closes any activities above an existing instance of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            return new  NotificationCompat.Builder(context)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.mipmap.logon)
                    .setCustomContentView(getRemoteViews(context, music, playing)).build();

        } else {
            // Fallback when no detail screen matched: opens the main screen with the same extra
            // and flags.
            intent = new Intent(context, MainTableActivity.class);
            intent.putExtra(Extras.EXTRA_NOTIFICATION, true);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            return new  NotificationCompat.Builder(context)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.mipmap.logon)
                    .setCustomContentView(getRemoteViews(context, music, playing)).build();
        }
    }

    private RemoteViews getRemoteViews(Context context,
                                       Music music, boolean playing) {
        String title = music.getTitle();
        String artist = music.getArtist();

        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_audio_notify);
        }

        remoteViews.setTextViewText(R.id.tv_lan_title, title);
        remoteViews.setTextViewText(R.id.tv_lan_second_title, artist);

        final boolean lightNotificationTheme = isLightNotificationTheme(playService);
        // Both buttons broadcast the same action and differ only in the extra value, play_pause or
        // play_stop, which the receiver tells apart.
        Intent iPlay = new Intent("com.velneria.partywork.STATUS_BAR_ACTIONS");
        iPlay.putExtra("extra", "play_pause");
        PendingIntent piPlay = PendingIntent.getBroadcast(context,
                (int) SystemClock.uptimeMillis(), iPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.iv_lan_puse, getPlayIconRes(lightNotificationTheme, playing));
        remoteViews.setOnClickPendingIntent(R.id.iv_lan_puse, piPlay);

        Intent iCls = new Intent("com.velneria.partywork.STATUS_BAR_ACTIONS");
        iCls.putExtra("extra", "play_stop");
        // Extras do not count when PendingIntents are matched, so the +1 keeps this request code
        // apart from the play button's even within the same millisecond. Without it,
        // FLAG_UPDATE_CURRENT would fold both buttons into one intent carrying the last extra.
        PendingIntent piCls = PendingIntent.getBroadcast(context,
                (int) SystemClock.uptimeMillis() + 1, iCls, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_lan_close, piCls);

        return remoteViews;
    }

    /**
     * Treats the theme as light when the system's notification text is close to black, that is,
     * dark text on a light background.
     */
    private boolean isLightNotificationTheme(Context context) {
        return isSimilarColor(
                Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Builds an empty notification and inflates its default content layout to read the title
     * colour. It falls back to black when there is no content view, and to a scan of all TextViews
     * when no title view exists.
     */
    private int getNotificationTextColor(Context context) {
        NotificationCompat.Builder nb= new NotificationCompat.Builder(context);
        Notification notification = nb.build();
        RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            return Color.BLACK;
        }
        final int layoutId = contentView.getLayoutId();
        ViewGroup container =(ViewGroup)LayoutInflater.from(context).inflate(layoutId, null);
        TextView tv = (TextView)container.findViewById(android.R.id.title);
        if (tv != null) {
            return tv.getCurrentTextColor();
        }
        return findTextColor(container);
    }

    /**
     * Returns the colour of the last collected TextView whose text size exceeds -1, or black when
     * the layout has no TextView.
     */
    private int findTextColor(ViewGroup container) {
        List<TextView> views = new ArrayList<>();
        findTextView(container, views);
        TextView info = null;
        for (TextView v : views) {
            float textSize = v.getTextSize();
            if (textSize > -1) {
                info = v;
            }
        }
        if (info != null) {
            return info.getCurrentTextColor();
        }
        return Color.BLACK;
    }

    /**
     * Depth-first walk that collects TextViews in child order; ViewGroups are only descended into
     * and never added.
     */
    private void findTextView(View view, List<TextView> container) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                findTextView(vg.getChildAt(i), container);
            }
        } else if (view instanceof TextView) {
            container.add((TextView) view);
        }
    }

    /**
     * Forces both colours opaque, then compares their Euclidean RGB distance with 180. Example:
     * black against 0x333333 gives differences of 51 per channel and a distance of about 88.3, so
     * the colours are similar; against white the distance is about 441.7, so they are not.
     */
    private boolean isSimilarColor(int baseColor, int color) {
        int opaqueBaseColor = baseColor | 0xff000000;
        int opaqueColor = color | 0xff000000;
        int redDiff = Color.red(opaqueBaseColor) - Color.red(opaqueColor);
        int greenDiff = Color.green(opaqueBaseColor) - Color.green(opaqueColor);
        int blueDiff = Color.blue(opaqueBaseColor) - Color.blue(opaqueColor);
        double distance = Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff);
        return distance < 180.0;
    }

    /**
     * Pause icon while playing, play icon otherwise.
     */
    private int getPlayIconRes(boolean lightNotificationTheme, boolean playing) {
        if (playing) {
            return R.mipmap.icon_puse;
        }
        return R.mipmap.icon_audio_player;
    }


}
