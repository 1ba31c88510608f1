/*
 * Applies the light-theme drawables (white and shadowed icons) to a media notification's small and
 * big RemoteViews. Like the dark variant, it reads the list size, playMode and first/last position
 * from the static PlayingControlHelper to decide whether previous and next are shown enabled with
 * broadcast intents or disabled with no click handler. The play, pause, close and favourite
 * methods each only set the image of a single view id.
 */
package com.ks.kaishustory.storyaudioservice.NotificationColor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

public class LightNotificationColor implements INotificationColor {

    @Override
    public void freshSmallFirstAndLastButtonState(Context context, RemoteViews mRemoteViews) {
        // If the list is null or empty, no branch runs and the previous icon and handler stay on
        // the view.
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            // In list-once mode reaching the last story disables next; every other listed mode
            // keeps it active.
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_shadowdisable);
                    // Setting a null PendingIntent clears the handler, so the shadow-disabled icon
                    // cannot trigger a skip.
                    mRemoteViews.setOnClickPendingIntent(R.id.play_next, null);
                } else {
                    mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_shadow);
                    // Request code 2 and action "next" match the dark theme, so both themes
                    // produce the same broadcast regardless of the icon set.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                    mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                // Repeat-list and repeat-one take identical actions here. An unrecognised playMode
                // changes nothing.
                mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_shadow);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_shadow);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
            }
        } else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
            // With exactly one story next is disabled, whatever playMode is set.
            mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playright_shadowdisable);
            mRemoteViews.setOnClickPendingIntent(R.id.play_next, null);
        }
    }

    @Override
    public void freshBigFirstAndLastButtonState(Context context, RemoteViews mRemoteViews) {
        // The big layout also handles play_pre, using request code 3 and action "pre" alongside
        // next.
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big_disabled);
                    mRemoteViews.setOnClickPendingIntent(R.id.play_next, null);
                } else {
                    mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big);
                    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                    mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent2);
                }
                // Evaluated separately from the last-story check, so a list of three on its middle
                // story enables both buttons, while its first story disables only previous.
                if (PlayingControlHelper.isFirstStory()) {
                    mRemoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_disabled);
                    mRemoteViews.setOnClickPendingIntent(R.id.play_pre, null);
                } else {
                    mRemoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big);
                    PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 3, new Intent("pre"), 0);
                    mRemoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent3);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                // In the repeat modes both buttons stay enabled, even on the first or last story.
                mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent2);

                mRemoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big);
                PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 3, new Intent("pre"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent3);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, new Intent("next"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent2);

                mRemoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big);
                PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 3, new Intent("pre"), 0);
                mRemoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent3);
            }
        } else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
            // A single-story list clears both handlers and shows both disabled icons.
            mRemoteViews.setImageViewResource(R.id.play_next, R.drawable.playnext_big_disabled);
            mRemoteViews.setOnClickPendingIntent(R.id.play_next, null);

            mRemoteViews.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_disabled);
            mRemoteViews.setOnClickPendingIntent(R.id.play_pre, null);
        }
    }

    @Override
    public void smallPlayStatus(RemoteViews mRemoteViews) {
        // The small and big layouts share the play_control id but take different drawables, so the
        // caller must pass the matching RemoteViews.
        mRemoteViews.setImageViewResource(R.id.play_control, R.drawable.playoff_white);
    }

    @Override
    public void smallPauseStatus(RemoteViews mRemoteViews) {
        mRemoteViews.setImageViewResource(R.id.play_control, R.drawable.playon_white);
    }

    @Override
    public void bigPlayStatus(RemoteViews mRemoteViewsBig) {
        mRemoteViewsBig.setImageViewResource(R.id.play_control, R.drawable.playoff_white_big);

    }

    @Override
    public void bigPauseStatus(RemoteViews mRemoteViewsBig) {
        // Only the image changes; the click behaviour of play_control is managed elsewhere.
        mRemoteViewsBig.setImageViewResource(R.id.play_control, R.drawable.playon_white_big);

    }

    @Override
    public void closeStatus(RemoteViews mRemoteViewsBig) {
        // Uses the white close icon, in contrast to the default close icon of the dark theme.
        mRemoteViewsBig.setImageViewResource(R.id.iv_close, R.drawable.ic_notification_close_white);
    }

    @Override
    public void favourStatus(RemoteViews mRemoteViewsBig) {
        mRemoteViewsBig.setImageViewResource(R.id.iv_favour, R.drawable.ic_notification_heart_empty);
    }

    @Override
    public void unfavourStatus(RemoteViews mRemoteViewsBig) {
        // Shares the full-heart drawable with the dark theme.
        mRemoteViewsBig.setImageViewResource(R.id.iv_favour, R.drawable.ic_notification_heart_full);
    }

}
