/*
 * Runs the real MusicService under Robolectric against one ApiServer for the class: setUp creates
 * the service, registers a callback that logs begun stories, progress and play-over counts, and
 * loads two stories to play in MODE_LIST_ONE from index 0. Each test starts playback, waits until
 * the wanted story plays, then advances the main looper's clock past story ends and countdowns.
 * Callbacks and close mode live in MusicServiceUtil statics, so tearDown removes and resets them.
 */
package com.ks.kaishustory.storyaudioservice;

import android.os.Looper;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ksjgs.app.libmedia.audio.Callback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list of two stories given to PlayingControlHelper plays through the playing service: the first
 * plays and reports its progress, then the second follows; close mode 1 stops after the first.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceUtilTest {

    private static final int STORY_MS = 5000;

    /**
     * The media info provider reads this field each time it is asked, not when it is registered,
     * so a test can lengthen stories after setUp has run.
     */
    private int storyMs = STORY_MS;
    /**
     * One server for the class: the app's API client keeps the address it first saw.
     */
    private static ApiServer server;
    private final List<Integer> begun = new ArrayList<>();
    private final List<long[]> progress = new ArrayList<>();
    private int playOver;

    private final Callback callback = new Callback() {
        @Override
        public void onPlayBegin(String url, int voiceId) {
            // Skips a repeat of the last id, so begins for 1, 1, 2 leave [1, 2].
            if (begun.isEmpty() || begun.get(begun.size() - 1) != voiceId) {
                begun.add(voiceId);
            }
        }

        @Override
        public void onPlaybackStatusChanged(String url, int voiceId, int state) {
        }

        @Override
        public void onError(String url, int voiceId, String errorInfo) {
        }

        @Override
        public void onProgress(String url, int voiceId, long position, long duration) {
            // Each entry holds voice id, position and duration, in that order.
            progress.add(new long[]{voiceId, position, duration});
        }

        @Override
        public void onCompletion(String url, int voiceId, String extInfo) {
        }

        @Override
        public void onPlayOver() {
            playOver++;
        }
    };

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = ApiServer.start();
            KsApiManager.getInstance().initRetrofit();
        }
        // Each prepared source reports storyMs of media and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(storyMs, 0));
        Robolectric.buildService(MusicService.class).create();
        MusicServiceUtil.addPlayingCallback(callback);
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        List<StoryBean> list = new ArrayList<>();
        list.add(story(1, "first"));
        list.add(story(2, "second"));
        PlayingControlHelper.setPlayingList(list);
        PlayingControlHelper.setPlayFrom(0);
    }

    @After
    public void tearDown() {
        MusicServiceUtil.removeAllPlayingCallBack();
        MusicServiceUtil.setCountdownTimer(0);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Test
    public void playsTheFirstReportsProgressAndMovesOnToTheSecond() throws Exception {
        PlayingControlHelper.play(RuntimeEnvironment.getApplication());
        waitUntilPlaying(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        long last = 0;
        for (long[] p : progress) {
            if (p[0] == 1) {
                last = p[1];
                assertEquals(STORY_MS, p[2]);
            }
        }
        assertTrue("progress of the first story: " + last, last >= 1000);

        // Another 5000 ms puts the looper 7500 ms past the start, beyond story 1's end; story 2
        // still needs its address from the server, hence the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STORY_MS));
        waitUntilPlaying(2);
        assertEquals(1, PlayingControlHelper.getPlayFromIndex());
        assertEquals(1, (int) begun.get(0));
        assertEquals(2, (int) begun.get(begun.size() - 1));
    }

    @Test
    public void closeModeOneStopsAfterThisStory() throws Exception {
        MusicServiceUtil.setCountdownTimer(1);
        PlayingControlHelper.play(RuntimeEnvironment.getApplication());
        waitUntilPlaying(1);
        // 6000 ms passes the 5000 ms story, so close mode 1 ends playback here and is back at 0
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STORY_MS + 1000));
        settle();

        assertEquals(1, playOver);
        assertEquals(0, MusicServiceUtil.getCurrentCloseMode());
        assertEquals(0, PlayingControlHelper.getPlayFromIndex());
        assertTrue(!begun.contains(2));
        assertTrue(!MusicServiceUtil.isPlaying());
    }

    @Test
    public void countdownLetsThisStoryEndThenStops() throws Exception {
        // 20 minutes, so the story outlasts the countdown; the beans still carry 5 s from story().
        storyMs = 20 * 60 * 1000;
        final List<Long> ticks = new ArrayList<>();
        MusicServiceUtil.addTickCallBack(new MusicServiceUtil.TimeTickCallBack() {
            @Override
            public void onTimeTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onTimeFinish() {
                ticks.add(-1L);
            }
        });
        PlayingControlHelper.play(RuntimeEnvironment.getApplication());
        waitUntilPlaying(1);
        // Set after playback starts; the test expects mode 2 to tick first above 14 minutes and
        // finish within 15 minutes and 1 s while the story keeps playing.
        MusicServiceUtil.setCountdownTimer(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(1));

        assertEquals(-1L, (long) ticks.get(ticks.size() - 1));
        assertTrue(ticks.get(0) > 14 * 60 * 1000);
        assertEquals(0, MusicServiceUtil.getCurrentCloseMode());
        assertTrue(MusicServiceUtil.isPlaying());

        // Six more minutes bring the looper to 21 min 1 s, past the 20-minute story, which then
        // ends playback without starting story 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        settle();
        assertEquals(1, playOver);
        assertTrue(!begun.contains(2));
        assertTrue(!MusicServiceUtil.isPlaying());
    }

    /**
     * The voice address comes from the server on another thread; the answer lands on the main
     * looper.
     */
    private void waitUntilPlaying(int voiceId) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 s of real time; each round runs whatever has reached
        // the main looper, where the server's answer is handled.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == voiceId) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("story " + voiceId + " did not start, state "
                + MusicServiceUtil.getCurrentPlayState() + ", voice " + MusicServiceUtil.getVoiceId());
    }

    /**
     * About 500 ms of real time with the main looper drained each round, so late work from other
     * threads lands before the assertions.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static StoryBean story(int id, String name) {
        StoryBean story = new StoryBean();
        story.setStoryid(id);
        story.setStoryname(name);
        story.setVoicetype(1);
        story.setDuration(STORY_MS / 1000);
        return story;
    }
}
