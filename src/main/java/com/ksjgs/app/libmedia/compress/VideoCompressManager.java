/*
 * Holds at most one running video job. compressVideo cancels any earlier task through unsubscribe,
 * then starts VideoCompress from mediaFile.path to mediaFile.uploadPath, so uploadPath must
 * already hold the destination. The returned task is the same one kept in mTask.
 */
package com.ksjgs.app.libmedia.compress;

import android.content.Context;

import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.videocompressor.VideoCompress;

/**
 * 视频压缩：把 mediaFile.path 压缩到 mediaFile.uploadPath，同一时间只压一个
 */
public class VideoCompressManager {

    private static final VideoCompressManager INSTANCE = new VideoCompressManager();

    /**
     * Task from the latest call; null before any call and after unsubscribe.
     */
    private VideoCompress.VideoCompressTask mTask;

    private VideoCompressManager() {
    }

    public static VideoCompressManager getInstance() {
        return INSTANCE;
    }

    public VideoCompress.VideoCompressTask compressVideo(Context context, MediaFile mediaFile, VideoCompress.CompressListener listener) {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the replaced job's
        // listener gets neither onSuccess nor onFail.
        unsubscribe();
        mTask = VideoCompress.compressVideo(mediaFile.path, mediaFile.uploadPath, listener);
        return mTask;
    }

    /**
     * 取消进行中的压缩
     */
    public void unsubscribe() {
        if (mTask != null) {
            // true also interrupts the worker thread; the copy loop additionally stops at its next
            // isCancelled check.
            mTask.cancel(true);
            mTask = null;
        }
    }
}
