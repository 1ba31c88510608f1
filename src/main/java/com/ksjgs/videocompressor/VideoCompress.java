/*
 * Copies the audio and video samples of a file into a new MP4 in the background, without decoding
 * or re-encoding, and drops tracks of any other kind. compressVideo starts a VideoCompressTask on
 * the shared AsyncTask pool. The task calls the listener's onStart on the main thread, streams
 * samples from MediaExtractor into MediaMuxer, reports progress, and ends with onSuccess or
 * onFail. A cancelled task gets neither of those last two.
 */
package com.ksjgs.videocompressor;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;

import java.nio.ByteBuffer;

/**
 * 视频压缩：在后台把源文件的音视频轨道重新封装为 mp4，丢掉其余轨道和附加数据
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Returns the running task so callers can cancel it; srcPath and destPath become the task's
     * first and second arguments.
     */
    public static VideoCompressTask compressVideo(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        // THREAD_POOL_EXECUTOR lets several tasks run at once instead of queueing on the serial
        // default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, srcPath, destPath);
        return task;
    }

    /**
     * Holds only the listener, which is reached on the main thread through onPreExecute,
     * onProgressUpdate and onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {

        private final CompressListener mListener;

        public VideoCompressTask(CompressListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        /**
         * Returns true only when every sample was copied and the task was not cancelled; any
         * exception, such as an unreadable source, gives false.
         */
        @Override
        protected Boolean doInBackground(String... paths) {
            MediaExtractor extractor = new MediaExtractor();
            MediaMuxer muxer = null;
            try {
                extractor.setDataSource(paths[0]);
                muxer = new MediaMuxer(paths[1], MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int trackCount = extractor.getTrackCount();
                // Maps each source track index to its muxer track, or to -1 when the track is not
                // copied.
                int[] trackMap = new int[trackCount];
                long durationUs = 0;
                // Starts at 1 MiB and is raised to the largest KEY_MAX_INPUT_SIZE among the copied
                // tracks, so that a whole sample fits.
                int bufferSize = 1024 * 1024;
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    trackMap[i] = -1;
                    // Only video and audio tracks are selected, so the extractor returns samples
                    // only from them and the trackMap lookup below never gets -1.
                    if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                        extractor.selectTrack(i);
                        trackMap[i] = muxer.addTrack(format);
                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                            // The longest track duration, in microseconds, is the base for
                            // progress.
                            durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                        }
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                        }
                    }
                }
                ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // All tracks must be added before start, because MediaMuxer rejects addTrack after
                // it.
                muxer.start();
                while (!isCancelled()) {
                    // A negative size means no samples are left.
                    info.size = extractor.readSampleData(buffer, 0);
                    if (info.size < 0) {
                        break;
                    }
                    info.offset = 0;
                    info.presentationTimeUs = extractor.getSampleTime();
                    // Sync samples are marked as key frames so the MP4 keeps its seek points.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(trackMap[extractor.getSampleTrackIndex()], buffer, info);
                    if (durationUs > 0) {
                        // Percent of the longest track reached by this sample's timestamp, capped
                        // at 100. Example: a sample at 5,000,000 us in a 20,000,000 us file gives
                        // 25. When no duration is known, no progress is reported.
                        publishProgress(Math.min(100f, info.presentationTimeUs * 100f / durationUs));
                    }
                    extractor.advance();
                }
                muxer.stop();
                // A cancel that ended the loop early still stops the muxer but yields false.
                return !isCancelled();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Released in finally so native resources go on every path; an error from
                // muxer.release is swallowed so it cannot replace the return value.
                extractor.release();
                if (muxer != null) {
                    try {
                        muxer.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            if (mListener != null) {
                mListener.onProgress(percent[0]);
            }
        }

        /**
         * AsyncTask calls this on the main thread, and only when the task was not cancelled.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (mListener != null) {
                if (success) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail();
                }
            }
        }
    }
}
