/*
 * Callbacks for one recording's life: its start, periodic volume and duration updates, the give-up
 * steps, failure and finish.
 */
package com.ks.kaishustory.recordfunction.Interface;

/**
 * 录音过程的回调，都在主线程
 */
public interface VoiceRecorderOperateInterface {

    void recordVoiceBegin();

    /**
     * @param volume   当前音量，0 到 15
     * @param duration 已录时长，毫秒
     */
    void recordVoiceStateChanged(int volume, long duration);

    void prepareGiveUpRecordVoice();

    void recoverRecordVoice();

    void giveUpRecordVoice();

    void recordVoiceFail();

    void recordVoiceFinish();
}
