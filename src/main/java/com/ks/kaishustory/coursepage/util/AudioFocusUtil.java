/*
 * Tests whether the microphone can be recorded from by opening a short-lived AudioRecord, starting
 * it and stopping it. It returns false if the recorder was not idle when created, did not enter
 * the recording state, or threw; any recorder that was created is released in finally.
 */
package com.ks.kaishustory.coursepage.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音前检查麦克风是否被别的应用占用
 */
public class AudioFocusUtil {

    public static boolean validateMicAvailability() {
        boolean available = true;
        AudioRecord recorder = null;
        try {
            // Records at 44100 Hz, mono, 16-bit PCM, with a 44100-byte buffer.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 44100);
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } catch (Exception e) {
            available = false;
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
        return available;
    }
}
