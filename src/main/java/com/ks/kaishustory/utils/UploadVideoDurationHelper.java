/*
 * Accumulates watch time for a course across start/pause segments and reports the total through
 * KaishuServiceImpl. startRecordTime and cancelRecordTime open and close a segment by sharing
 * startTime and totalDuration. uploadVideoDuration closes any open segment, sends the sum and
 * resets it.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.os.SystemClock;

import com.ks.kaishustory.service.impl.KaishuServiceImpl;

/**
 * 训练营课程的观看时长：开始/暂停之间的时间累加，离开页面时上报
 */
public class UploadVideoDurationHelper {

    /**
     * Content type sent with every upload from this helper.
     */
    private static final int CONTENT_TYPE_CAMP = 2;

    /**
     * -1 means no segment is being timed. Otherwise it holds the elapsedRealtime value at which
     * the current segment began.
     */
    private long startTime = -1;
    private long totalDuration;

    /**
     * Calling this again while a segment is already running keeps the first start time, so time is
     * never counted twice.
     */
    public void startRecordTime() {
        if (startTime < 0) {
            // elapsedRealtime is monotonic, so changes to the wall clock do not distort the
            // measured duration.
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void cancelRecordTime() {
        if (startTime >= 0) {
            // Example: a start at 1000 and a cancel at 4000 add 3000 ms to the total.
            totalDuration += SystemClock.elapsedRealtime() - startTime;
            startTime = -1;
        }
    }

    /**
     * 上报累计的时长(毫秒)，上报后清零
     */
    public void uploadVideoDuration(Context context, Long courseId, int campId) {
        // Closes the running segment first so that it is included. The timer stays stopped
        // afterwards, so startRecordTime must be called to count again.
        cancelRecordTime();
        // Nothing is sent when no time has been accumulated or there is no course id. The
        // accumulated total is kept in that case.
        if (totalDuration <= 0 || courseId == null) {
            return;
        }
        long duration = totalDuration;
        // The total is reset before the request is sent, so the next call reports only time
        // recorded after this one.
        totalDuration = 0;
        new KaishuServiceImpl().uploadStoryPlayDuration(String.valueOf(courseId), duration, String.valueOf(campId), CONTENT_TYPE_CAMP)
                .subscribe(result -> {
                }, throwable -> LogUtil.e("UploadVideoDuration", "upload: " + throwable.getMessage()));
    }
}
