/*
 * Callbacks that show, hide and update the file size and duration labels while recording.
 */
package com.ksjgs.app.libmedia.inter;

/**
 * 录制中的大小、时长文字
 */
public interface CameraVideoRecordTextListener {

    void setRecordSizeText(long totalSize, String text);

    void setRecordSizeTextVisible(boolean visible);

    void setRecordDurationText(String text);

    void setRecordDurationTextVisible(boolean visible);
}
