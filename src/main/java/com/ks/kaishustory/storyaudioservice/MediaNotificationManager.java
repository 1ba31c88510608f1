/*
 * Builds and posts the player notification for the story that PlayingControlHelper reports as
 * playing, using small and big custom layouts. Updates are debounced on a main-thread Handler:
 * each request cancels any pending one and shows the latest state after 300 ms. The play and close
 * buttons send broadcasts carrying the ACTION_ constants, which MusicService's receiver handles.
 * While playing, the notification keeps MusicService in the foreground; while paused, it is posted
 * as a dismissible notification.
 */
package com.ks.kaishustory.storyaudioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.storyaudioservice.NotificationColor.DarkNotificationColor;
import com.ks.kaishustory.storyaudioservice.NotificationColor.INotificationColor;
import com.ks.kaishustory.storyaudioservice.NotificationColor.LightNotificationColor;

/**
 * 通知栏的播放控制：当前故事名、播放暂停、上一首下一首、喜欢、关闭。
 */
public class MediaNotificationManager {

    public static final String ACTION_NEXT = "next";
    public static final String ACTION_PRE = "pre";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_CLOSE = "close";

    private static final int NOTIFICATION_ID = 412;
    private static final String CHANNEL_ID = "ks_story_player";
    private static final long DELAY = 300;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 稍后按当前故事刷新通知；isPause 为 true 时显示暂停状态
     */
    public static void setPauseOrStartDelay(final Context context, final boolean isPause) {
        // Only the application context is kept in the delayed runnable, so an Activity passed in
        // is not held for the delay.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // For example, a play call followed by a pause call 100 ms later leaves only the pause
        // refresh, which is shown 300 ms after the second call.
        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(app, isPause);
            }
        }, DELAY);
    }

    public static void cancel(Context context) {
        // Pending refreshes are dropped first, so a queued show cannot put the notification back
        // after it is cancelled.
        sHandler.removeCallbacksAndMessages(null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private static void show(Context context, boolean isPause) {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        // With no current story, nothing is posted or updated.
        if (story == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Posting on Android 8.0 and later needs a channel; creating it again with the same ID
            // on every update is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.media_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // 5.0 起通知栏是浅色底，用深色图标
        INotificationColor color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new DarkNotificationColor() : new LightNotificationColor();

        RemoteViews small = new RemoteViews(context.getPackageName(), R.layout.media_notification_small);
        RemoteViews big = new RemoteViews(context.getPackageName(), R.layout.media_notification_big);
        for (RemoteViews views : new RemoteViews[]{small, big}) {
            views.setTextViewText(R.id.tv_notification_title, story.getStoryname());
            // Both layouts share the title and the play and close broadcasts, and each broadcast
            // has its own request code.
            views.setOnClickPendingIntent(R.id.play_control, broadcast(context, 4, ACTION_PLAY));
            views.setOnClickPendingIntent(R.id.iv_close, broadcast(context, 5, ACTION_CLOSE));
            color.closeStatus(views);
        }
        if (isPause) {
            color.smallPauseStatus(small);
            color.bigPauseStatus(big);
        } else {
            color.smallPlayStatus(small);
            color.bigPlayStatus(big);
        }
        color.freshSmallFirstAndLastButtonState(context, small);
        color.freshBigFirstAndLastButtonState(context, big);
        // The favourite state shown on the big layout depends on whether the story id is in the
        // local favourite cache.
        if (FavorStoryCacheUtil.containInFavorStoryList(story.getStoryid())) {
            color.unfavourStatus(big);
        } else {
            color.favourStatus(big);
        }

        PendingIntent open = null;
        // If the package has no launch intent, the notification is built without a content intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            open = PendingIntent.getActivity(context, 1, launch, 0);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.media_notification_icon)
                .setCustomContentView(small)
                .setCustomBigContentView(big)
                .setContentIntent(open)
                .setOngoing(!isPause)
                .build();
        MusicService service = MusicServiceUtil.musicService;
        // While playing with a live service, startForeground keeps the service in the foreground
        // with this notification. Otherwise, the foreground state is dropped but the notification
        // is kept, and the update is posted under the same ID.
        if (service != null && !isPause) {
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            if (service != null) {
                service.stopForeground(false);
            }
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    private static PendingIntent broadcast(Context context, int requestCode, String action) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(action), 0);
    }
}
