/*
 * Operations a camera screen offers its host: tap focus, flash and lens switching, setting the
 * control, state, result and text listeners, and starting, stopping and timing a video recording.
 */
package com.ksjgs.app.libmedia.inter;

/**
 * 相机页面对外的操作
 */
public interface ICameraFragment {

    void handleFocus(float x, float y);

    void toggleFlashMode();

    void switchCameraTypeFrontBack();

    void setControlsListener(CameraControlListener listener);

    void setStateListener(CameraStateListener listener);

    void setResultListener(OnCameraResultListener listener);

    void setTextListener(CameraVideoRecordTextListener listener);

    boolean isRecording();

    void startRecordingVideo(String directoryPath, String fileName);

    void stopRecordingVideo(OnCameraResultListener callback);

    long getRecordDuration();
}
