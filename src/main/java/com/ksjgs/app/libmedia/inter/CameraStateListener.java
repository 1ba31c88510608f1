/*
 * Callbacks reporting the active lens and flash mode, photo or video setup, recording state
 * changes, control rotation, and recording start, stop, countdown end and too-short results.
 */
package com.ksjgs.app.libmedia.inter;

import java.io.File;

/**
 * 相机与录制状态
 */
public interface CameraStateListener {

    void onCurrentCameraBack();

    void onCurrentCameraFront();

    void onFlashAuto();

    void onFlashOn();

    void onFlashOff();

    void onCameraSetupForPhoto();

    void onCameraSetupForVideo();

    void onRecordStateVideoReadyForRecord();

    void onRecordStateVideoInProgress();

    void onRecordStatePhoto();

    void shouldRotateControls(int degrees);

    void onStartVideoRecord(File outputFile);

    void onStopVideoRecord();

    void onCountDownOver();

    void onRecordTooShort();
}
