/*
 * Runs at most one microphone recording at a time through MP3Recorder and reports on it to a
 * VoiceRecorderOperateInterface from the main thread. startRecordVoice stops any earlier
 * recording, starts a new one and schedules a poll every 100 ms. Each poll syncs pause with the
 * accompaniment player, reports volume and duration, or, on failure, stops and reports
 * recordVoiceFail. stop clears the task, the recorder and the listener, so an old listener gets no
 * state reports after it.
 */
package com.ks.kaishustory.recordfunction;

import android.os.Handler;
import android.os.Looper;

import com.ks.kaishustory.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.recordfunction.mp3.MP3Recorder;
import com.ks.kaishustory.recordservice.TwoNoFocusRecordPlayServiceUtil;

import java.io.File;

/**
 * 一次只有一个录音：开始、结束，并把音量与时长定时报告给界面
 */
public class RecorderEngine {

    /**
     * Poll period in milliseconds, used for the first state report and for each repeat.
     */
    private static final long STATE_INTERVAL = 100;
    private static RecorderEngine sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MP3Recorder mRecorder;
    private VoiceRecorderOperateInterface mOperate;

    /**
     * Reschedules itself only while a recorder exists and has not failed, so removing it in stop
     * ends the loop.
     */
    private final Runnable mStateTask = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            if (mRecorder.isFailed()) {
                // The listener is kept before stop clears mOperate, so the failure can still be
                // reported to it.
                VoiceRecorderOperateInterface operate = mOperate;
                stop();
                if (operate != null) {
                    operate.recordVoiceFail();
                }
                return;
            }
            // Pause is re-read on every poll. While the accompaniment is in state 2, the recorder
            // keeps reading but stops writing, so the take stays aligned with the accompaniment.
            mRecorder.setPaused(isPausedRecordVoice());
            if (mOperate != null) {
                mOperate.recordVoiceStateChanged(mRecorder.getVolume(), mRecorder.getDuration());
            }
            mHandler.postDelayed(this, STATE_INTERVAL);
        }
    };

    /**
     * Creates the shared instance on first use. It is synchronized so two first callers cannot
     * each create one.
     */
    public static synchronized RecorderEngine getInstance() {
        if (sInstance == null) {
            sInstance = new RecorderEngine();
        }
        return sInstance;
    }

    public void startRecordVoice(String path, VoiceRecorderOperateInterface operate) {
        // Stopping first means a new start replaces the earlier recording, and the earlier
        // listener gets no further callbacks.
        stop();
        mOperate = operate;
        mRecorder = new MP3Recorder(new File(path));
        try {
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the recorder on failure leaves IsRecording false, and the poll is never
            // scheduled.
            mRecorder = null;
            if (operate != null) {
                operate.recordVoiceFail();
            }
            return;
        }
        if (operate != null) {
            operate.recordVoiceBegin();
        }
        mHandler.postDelayed(mStateTask, STATE_INTERVAL);
    }

    /**
     * @param finish 为 true 时告诉界面录音完成
     */
    public void stopRecordVoice(boolean finish) {
        VoiceRecorderOperateInterface operate = mOperate;
        // finish is reported only when a recording was running, so stopping while idle notifies
        // nobody.
        boolean wasRecording = mRecorder != null;
        stop();
        if (finish && wasRecording && operate != null) {
            operate.recordVoiceFinish();
        }
    }

    private void stop() {
        mHandler.removeCallbacks(mStateTask);
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        mOperate = null;
    }

    public boolean IsRecording() {
        return mRecorder != null && mRecorder.isRecording();
    }

    public int getVolume() {
        return mRecorder != null ? mRecorder.getVolume() : 0;
    }

    /**
     * 伴奏暂停时录音也暂停，录下的声音与伴奏对齐
     */
    public boolean isPausedRecordVoice() {
        return IsRecording() && TwoNoFocusRecordPlayServiceUtil.getCurrentPlayState() == 2;
    }
}
