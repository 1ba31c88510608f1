/*
 * Static front for one shared RecordPlayer with a 500 ms progress interval. play passes no
 * background url, so only a single main track is prepared and played, and every call goes to that
 * one player.
 */
package com.ks.kaishustory.recordservice;

import android.content.Context;

import com.ksjgs.app.libmedia.audio.Callback;

/**
 * 播放录音作品（一条音轨），状态经 Callback 报告：3 播放中，2 暂停，1 播完。
 */
public class RecordPlayServiceUtil {

    private static final RecordPlayer sPlayer = new RecordPlayer(500);

    public static void play(Context context, String url, int voiceId, Callback callback) {
        sPlayer.play(url, voiceId, null, callback);
    }

    public static void pausePlay2(Context context) {
        sPlayer.pause();
    }

    public static void reStart() {
        sPlayer.reStart();
    }

    /** Playing, or asked to play and still preparing. */
    public static boolean isPlaying() {
        // isPreparing stays true until the last prepared callback brings the pending count to
        // zero. That covers the gap before state 3 is set.
        return sPlayer.getState() == 3 || sPlayer.isPreparing();
    }

    public static boolean isPaused() {
        return sPlayer.getState() == 2;
    }

    public static String getPlayUrl() {
        return sPlayer.getUrl();
    }

    public static void removePlayingCallBack(Callback callback) {
        sPlayer.removeCallback(callback);
    }

    public static void unbindRecordPlayService(Context context) {
        // Releases the players, resets the state to 0 and the url to empty, and keeps the
        // callback. A later play can use the same player again.
        sPlayer.release();
    }
}
