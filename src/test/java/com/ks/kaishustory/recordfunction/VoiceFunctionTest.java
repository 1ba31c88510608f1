/*
 * Drives VoiceFunction and ShortVoicePlayManager under Robolectric, with a scripted microphone
 * source and a fixed media length. The recording test collects callback names in a list and checks
 * their order, then deletes the take with clearRecordNoUseFile using the same two numbers that
 * built its directory. tearDown clears the source and stops any short voice, since both are static
 * and would otherwise reach the next test.
 */
package com.ks.kaishustory.recordfunction;

import android.os.Looper;

import com.ks.kaishustory.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A take recorded from the microphone leaves its PCM file and reports begin, level and finish; a
 * short voice plays, pauses and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFunctionTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        ShortVoicePlayManager.stopPlayVoice();
    }

    @Test
    public void recordingLeavesItsFile() throws Exception {
        // The microphone gives a steady tone, at the pace a real one would.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // With an even offset, each two-byte step writes low byte 0 and a high byte
                // alternating 40 and -40, so read as 16-bit little-endian samples the signal
                // swings between 10240 and -10240; the i + 1 bound leaves an odd last byte
                // untouched.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = 0;
                    audioData[i + 1] = (byte) (i % 4 == 0 ? 40 : -40);
                }
                try {
                    // Sleeps as long as the bytes would take at 22050 two-byte samples a second:
                    // 4410 bytes give 4410 × 1000 / 44100 = 100 ms.
                    Thread.sleep(sizeInBytes * 1000L / (22050 * 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        final List<String> events = new ArrayList<>();
        VoiceRecorderOperateInterface operate = new VoiceRecorderOperateInterface() {
            @Override
            public void recordVoiceBegin() {
                events.add("begin");
            }

            @Override
            public void recordVoiceStateChanged(int volume, long duration) {
                // Records level once, on the first update with both a positive volume and a
                // positive duration.
                if (volume > 0 && duration > 0 && !events.contains("level")) {
                    events.add("level");
                }
            }

            @Override
            public void prepareGiveUpRecordVoice() {
            }

            @Override
            public void recoverRecordVoice() {
            }

            @Override
            public void giveUpRecordVoice() {
            }

            @Override
            public void recordVoiceFail() {
                events.add("fail");
            }

            @Override
            public void recordVoiceFinish() {
                events.add("finish");
            }
        };
        File pcm = new File(BanduRecordFileDirUtil.createRecordItemDir(null, 7, 1), "childRecordPcm_1.pcm");

        VoiceFunction.StartRecordVoice(pcm.getAbsolutePath(), operate);
        assertTrue(RecorderEngine.getInstance().IsRecording());
        // Each round sleeps 50 ms of real time so the recording side can read from the source,
        // then advances the main looper 100 ms so callbacks posted there run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        VoiceFunction.StopRecordVoice(true);

        assertFalse(RecorderEngine.getInstance().IsRecording());
        assertTrue(pcm.length() > 0);
        assertEquals("begin", events.get(0));
        assertTrue(events.contains("level"));
        assertEquals("finish", events.get(events.size() - 1));

        VoiceFunction.clearRecordNoUseFile(7, 1);
        assertFalse(pcm.exists());
    }

    @Test
    public void shortVoicePlaysPausesAndStops() {
        // Every data source reports 3000 ms of media and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> done = new ArrayList<>();
        ShortVoicePlayManager.playVoice("comments/voice1.aac", mp -> done.add("done"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShortVoicePlayManager.isPlaying);
        assertEquals("comments/voice1.aac", ShortVoicePlayManager.mPlayingVoicePath);

        // The return codes are compared as they stand; the completion after the 3000 ms idle below
        // shows playback still runs after both calls.
        assertEquals(722, ShortVoicePlayManager.startOrPauseTakeEffect());
        assertTrue(ShortVoicePlayManager.isPlaying);
        assertEquals(711, ShortVoicePlayManager.startOrPauseTakeEffect());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, done.size());
        assertFalse(ShortVoicePlayManager.isPlaying);
        assertEquals("", ShortVoicePlayManager.mPlayingVoicePath);
        assertEquals(-1, ShortVoicePlayManager.startOrPauseTakeEffect());
    }
}
