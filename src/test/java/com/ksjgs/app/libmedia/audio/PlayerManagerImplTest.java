/*
 * Robolectric test that plays a stubbed five-second clip through PlayerManagerImpl from start to
 * end. It runs the main looper by hand so the player's callbacks fire, checks the playback-state
 * numbers after play, pause and resume, and then checks the order of the callback events it
 * recorded.
 */
package com.ksjgs.app.libmedia.audio;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerImplTest {

    @Test
    public void playsPausesAndFinishes() {
        String uri = "http://127.0.0.1/story/1.mp3";
        // MediaInfo takes a duration of 5000 ms and a preparation delay of 0, so preparing ends as
        // soon as the looper runs and getDuration can report 5000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final List<String> events = new ArrayList<>();
        PlayerManagerImpl player = new PlayerManagerImpl();
        // Status changes are not recorded, so the list holds only begin, progress, error,
        // completion and over entries, in the order they arrive.
        player.setCallback(new Callback() {
            public void onPlayBegin(String url, int voiceId) { events.add("begin " + voiceId); }
            public void onPlaybackStatusChanged(String url, int voiceId, int state) { }
            public void onError(String url, int voiceId, String errorInfo) { events.add("error"); }
            public void onProgress(String url, int voiceId, long position, long duration) { events.add("progress"); }
            public void onCompletion(String url, int voiceId, String extInfo) { events.add("completion"); }
            public void onPlayOver() { events.add("over"); }
        });

        player.playUri(uri, 1);
        // Running the queued main-looper work lets preparation finish and playback start before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, player.getPlaybackState());
        assertEquals(5000, player.getDuration());

        player.pause();
        assertEquals(2, player.getPlaybackState());
        player.reStart();
        // Six seconds of looper time is longer than the 5000 ms clip, so the shadow player reaches
        // the end and the completion callbacks run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(1, player.getPlaybackState());
        assertEquals("begin 1", events.get(0));
        assertTrue(events.contains("progress"));
        assertEquals("over", events.get(events.size() - 1));
        assertEquals("completion", events.get(events.size() - 2));
    }
}
