/*
 * Swaps the dark-theme (grey) drawables into a media notification's small and big RemoteViews and
 * wires or clears the click broadcasts of its previous and next buttons. The button state is read
 * from the static PlayingControlHelper: the size of the playing list, the current playMode and
 * whether the current story is first or last. The remaining methods each set one icon for the play
 * control, the close button or the favourite heart, and none keeps any state of its own.
 */
package com.ks.kaishustory.storyaudioservice.NotificationColor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

public class DarkNotificationColor implements INotificationColor {
    @Override
    public void freshSmallFirstAndLastButtonState(Context context, RemoteViews mRemoteViews) {
        // A null or empty playing list matches neither branch, so the buttons keep whatever image
        // and click handler they had before.
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            // Only in MODE_LIST_ONE does the position in the list matter: on the last story the
            // next button is greyed out and disabled.
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_disable_grey);
                    // Passing null removes the click handler, so tapping the disabled button sends
                    // nothing.
                    mRemoteViews.setOnClickPendingIntent(R.id.play_next, null);
                } else {
                    mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_grey);
                    // Next always uses request code 2 with action "next", and previous uses code 3
                    // with "pre". With flags 0, a matching existing PendingIntent is returned
                    // instead of a new one being created.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                    mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                // In repeat-list mode next stays enabled whatever the position. A playMode
                // matching none of the three constants leaves the views untouched.
                mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_grey);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_grey);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
            }
        } else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
            // A one-story list disables next in every play mode.
            mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_disable_grey);
            mRemoteViews.setOnClickPendingIntent(R.id.play_next, null);
        }
    }

    @Override
    public void freshBigFirstAndLastButtonState(Context context, RemoteViews remoteViews) {
        // Follows the same branch layout as the small view, but it also sets the previous button,
        // which the small view never touches.
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    remoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big_gdisabled);
                    remoteViews.setOnClickPendingIntent(R.id.play_next, null);
                } else {
                    remoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big_g);
                    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                    remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent2);
                }
                // The first and last checks are independent. For example, with two stories and the
                // first one playing in MODE_LIST_ONE, next is enabled and previous is disabled.
                if (PlayingControlHelper.isFirstStory()) {
                    remoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_gdisabled);
                    remoteViews.setOnClickPendingIntent(R.id.play_pre, null);
                } else {
                    remoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_grey);
                    PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 3, new Intent("pre"), 0);
                    remoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent3);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                // Repeat-list and repeat-one both enable previous and next without looking at the
                // position.
                remoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big_g);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent2);

                remoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_grey);
                PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 3, new Intent("pre"), 0);
                remoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent3);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                remoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big_g);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent2);

                remoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_grey);
                PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 3, new Intent("pre"), 0);
                remoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent3);
            }
        } else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
            // With a single story both buttons are greyed out and their click handlers cleared.
            remoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big_gdisabled);
            remoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_gdisabled);
            remoteViews.setOnClickPendingIntent(R.id.play_next, null);
            remoteViews.setOnClickPendingIntent(R.id.play_pre, null);
        }
    }

    @Override
    public void smallPlayStatus(RemoteViews remoteViews) {
        // Sets only the image of play_control; any click handler on it is left as it was.
        remoteViews.setImageViewResource(R.id.play_control, R.drawable.playpause_grey);
    }

    @Override
    public void smallPauseStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.play_control, R.drawable.playon_grey);
    }

    @Override
    public void bigPlayStatus(RemoteViews remoteViews) {
        // The big layout uses its own larger drawables for the same play_control id.
        remoteViews.setImageViewResource(R.id.play_control, R.drawable.playoff_gbig);
    }

    @Override
    public void bigPauseStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.play_control, R.drawable.playon_gbig);
    }

    @Override
    public void closeStatus(RemoteViews remoteViews) {
        // Only the close icon's image is set here; nothing here attaches a click action to it.
        remoteViews.setImageViewResource(R.id.iv_close, R.drawable.ic_notification_close);
    }

    @Override
    public void favourStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.iv_favour, R.drawable.heart_empty_grey);
    }

    @Override
    public void unfavourStatus(RemoteViews remoteViews) {
        // Uses the same full-heart drawable as the light theme; only the empty heart differs
        // between the two themes.
        remoteViews.setImageViewResource(R.id.iv_favour, R.drawable.ic_notification_heart_full);
    }
}
