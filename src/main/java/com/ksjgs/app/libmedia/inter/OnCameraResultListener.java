/*
 * Delivers a finished video's path, or a taken photo's bytes and path.
 */
package com.ksjgs.app.libmedia.inter;

/**
 * 拍照、录像的结果
 */
public interface OnCameraResultListener {

    void onVideoRecorded(String filePath, boolean isAutoSave);

    void onPhotoTaken(byte[] bytes, String imagePath);
}
