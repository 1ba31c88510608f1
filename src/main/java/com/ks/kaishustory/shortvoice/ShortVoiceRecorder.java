/*
 * Records one AAC clip at a time into the cache's voice folder and reports volume through the
 * caller's Handler while recording. startRecording discards any earlier clip, sets up a mono 16
 * kHz MediaRecorder and schedules the volume task; stopRecoding ends the recording, keeps the file
 * and returns whole seconds; discardRecording also deletes the file. getUploadPath and
 * getVoiceName describe the file of the most recent start.
 */
package com.ks.kaishustory.shortvoice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * 按住说话的短语音录音（AAC）。录音中每 100 毫秒把 0 到 5 的音量档作为 msg.what 发给 handler。
 */
public class ShortVoiceRecorder {

    /**
     * stopRecoding 的结果：没有录到文件，多半是没有录音权限
     */
    public static final int INVALID_FILE = -1011;
    private static final long VOLUME_INTERVAL = 100;

    private final Handler mHandler;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mRecording;

    private final Runnable mVolumeTask = new Runnable() {
        @Override
        public void run() {
            if (mRecording && mRecorder != null) {
                // getMaxAmplitude is at most 32767, so amplitude times 6 over 32768 gives 0 to 5;
                // for example, 16384 gives 98304 / 32768 = 3.
                int level = mRecorder.getMaxAmplitude() * 6 / 32768;
                mHandler.sendEmptyMessage(Math.min(level, 5));
                // The task reschedules itself only while recording, and stopRecoding removes the
                // pending run, so the chain ends with the recording.
                mHandler.postDelayed(this, VOLUME_INTERVAL);
            }
        }
    };

    public ShortVoiceRecorder(Handler handler) {
        mHandler = handler;
    }

    /**
     * @param prefix 文件名前缀，一般是用户 id 加下划线
     */
    public void startRecording(String prefix, Context context) throws Exception {
        // This also deletes the previous clip's file, so upload a finished clip before starting
        // the next one.
        discardRecording();
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFile = new File(dir, prefix + System.currentTimeMillis() + ".aac");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(16000);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            releaseRecorder();
            mFile = null;
            throw e;
        }
        mStartTime = System.currentTimeMillis();
        mRecording = true;
        mHandler.postDelayed(mVolumeTask, VOLUME_INTERVAL);
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * 结束录音，返回录下的秒数；文件没录下来时返回 INVALID_FILE
     */
    public int stopRecoding() {
        if (!mRecording) {
            return 0;
        }
        mRecording = false;
        mHandler.removeCallbacks(mVolumeTask);
        try {
            // A failing stop is only logged, so the recorder is still released; a missing or empty
            // file then shows up as INVALID_FILE below.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
        if (mFile == null || !mFile.exists() || mFile.length() == 0) {
            return INVALID_FILE;
        }
        // The result is truncated to whole seconds: a 2.9 s clip returns 2, and a clip under one
        // second returns 0, the same value as stopping when nothing is recording.
        return (int) ((System.currentTimeMillis() - mStartTime) / 1000);
    }

    /**
     * 停止录音并删掉文件
     */
    public void discardRecording() {
        if (mRecording) {
            stopRecoding();
        }
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
    }

    public String getUploadPath() {
        return mFile != null ? mFile.getAbsolutePath() : null;
    }

    public String getVoiceName() {
        return mFile != null ? mFile.getName() : null;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
