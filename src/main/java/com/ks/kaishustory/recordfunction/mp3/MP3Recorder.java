/*
 * Records mono 16-bit PCM at 22050 Hz from the microphone into a file on a background thread.
 * start sets up AudioRecord and the output stream, then launches a loop that reads buffers. Unless
 * paused, the loop appends each buffer, adds to the byte count and updates the volume level. stop
 * raises the static bJumpOut flag, waits for the thread, then stops and releases AudioRecord. The
 * fields shared with the thread are volatile, so the poller sees failure, volume and length
 * without locks.
 */
package com.ks.kaishustory.recordfunction.mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 从麦克风录音，22050Hz 单声道 16 位 PCM 写进文件，之后与伴奏合成。
 * bJumpOut 置为 true 时录音线程退出。
 */
public class MP3Recorder {

    public static final int SAMPLE_RATE = 22050;
    /**
     * Being static, this flag ends the read loop of every instance at once. start resets it to
     * false before it launches the thread.
     */
    public static volatile boolean bJumpOut = false;

    private final File mFile;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mRecording;
    private volatile int mVolume;
    /**
     * Bytes written so far, updated only by the recording thread. getDuration derives the length
     * from it.
     */
    private volatile long mBytes;
    private volatile boolean mFailed;
    private volatile boolean mPaused;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void start() throws IOException {
        // Calling start on a recorder that is already running does nothing.
        if (mRecording) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns zero or a negative error code for an unsupported setup. The
        // fallback is 22050 / 5 = 4410 bytes, which is 2205 samples, about 100 ms of audio.
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE / 5;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // An AudioRecord that failed to initialize is released at once and start throws, so no
        // thread is started and the caller sees the failure.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw new IOException("AudioRecord not initialized");
        }
        final FileOutputStream out;
        try {
            // The file is opened only after the recorder is ready. If opening fails, the
            // AudioRecord is released before the exception is rethrown.
            out = new FileOutputStream(mFile);
        } catch (IOException e) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw e;
        }
        final byte[] buffer = new byte[bufferSize];
        // Flags and counters are reset before the thread starts, so a restarted instance does not
        // report an old failure or length.
        bJumpOut = false;
        mFailed = false;
        mBytes = 0;
        mRecording = true;
        mAudioRecord.startRecording();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!bJumpOut) {
                        int read = mAudioRecord.read(buffer, 0, buffer.length);
                        // A negative read is an AudioRecord error code. The loop marks failure and
                        // exits, and the engine's next poll reports recordVoiceFail.
                        if (read < 0) {
                            mFailed = true;
                            break;
                        }
                        // While paused, audio is still drained from the microphone but discarded.
                        // The file and the duration skip the paused time, and volume keeps its
                        // last value.
                        if (read > 0 && !mPaused) {
                            out.write(buffer, 0, read);
                            mBytes += read;
                            mVolume = volumeOf(buffer, read);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mFailed = true;
                } finally {
                    // However the loop ends (stop, a read error or a write error), the stream is
                    // closed and mRecording is cleared.
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mRecording = false;
                }
            }
        }, "MP3Recorder");
        mThread.start();
    }

    /**
     * 停止录音，等录音线程把文件写完
     */
    public void stop() {
        bJumpOut = true;
        if (mThread != null) {
            try {
                // Waits up to 2 s for the thread to close the file, then goes on to release
                // AudioRecord either way.
                mThread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        if (mAudioRecord != null) {
            try {
                // AudioRecord.stop throws IllegalStateException if recording never started. The
                // exception is logged and release still runs.
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        mRecording = false;
    }

    /**
     * 暂停时照常读麦克风，但不写进文件
     */
    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public boolean isFailed() {
        return mFailed;
    }

    public int getVolume() {
        return mVolume;
    }

    /**
     * 已录时长，毫秒
     */
    public long getDuration() {
        // Each sample is 2 bytes at 22050 samples per second, so 44100 bytes make one second. For
        // example, 88200 bytes gives 88200 * 1000 / 44100 = 2000 ms.
        return mBytes * 1000 / (SAMPLE_RATE * 2);
    }

    public File getFile() {
        return mFile;
    }

    /**
     * 平均振幅换成 0 到 15 的音量档
     */
    private static int volumeOf(byte[] buffer, int length) {
        long sum = 0;
        int samples = length / 2;
        // Builds each little-endian 16-bit sample from a low and a high byte. The low byte is
        // masked to stay unsigned and the high byte keeps its sign. An odd trailing byte is
        // skipped.
        for (int i = 0; i + 1 < length; i += 2) {
            sum += Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
        }
        if (samples == 0 || sum == 0) {
            return 0;
        }
        // Converts the mean absolute amplitude to decibels at 6 dB per step, clamped to 0 to 15.
        // For example, a mean of 1000 gives 60 dB and level 10, while a full-scale mean of 32767
        // gives about 90 dB and is capped at 15.
        double db = 20 * Math.log10((double) sum / samples);
        return (int) Math.max(0, Math.min(15, db / 6));
    }
}
