/*
 * Paints one icon theme onto the notification's RemoteViews: play, pause and first/last button
 * states for the small and big layouts, plus close, favourite and unfavourite states.
 */
package com.ks.kaishustory.storyaudioservice.NotificationColor;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * 通知栏播放控制的一套图标
 */
public interface INotificationColor {

    void freshSmallFirstAndLastButtonState(Context context, RemoteViews remoteViews);

    void freshBigFirstAndLastButtonState(Context context, RemoteViews remoteViews);

    void smallPlayStatus(RemoteViews remoteViews);

    void smallPauseStatus(RemoteViews remoteViews);

    void bigPlayStatus(RemoteViews remoteViews);

    void bigPauseStatus(RemoteViews remoteViews);

    void closeStatus(RemoteViews remoteViews);

    void favourStatus(RemoteViews remoteViews);

    void unfavourStatus(RemoteViews remoteViews);
}
