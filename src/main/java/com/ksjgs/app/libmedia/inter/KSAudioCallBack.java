/*
 * Notifies a listener when audio recording starts and when it stops.
 */
package com.ksjgs.app.libmedia.inter;

/**
 * 录音开始、结束的通知
 */
public interface KSAudioCallBack {

    void ksStartRecordAudio();

    void ksStopRecordAudio();
}
