/*
 * Static front for a second shared RecordPlayer with a 100 ms progress interval. It plays the
 * original track as the main track and the accompaniment as the background track. RecorderEngine
 * reads this player's state and pauses recording while it is in state 2.
 */
package com.ks.kaishustory.recordservice;

import android.content.Context;

import com.ksjgs.app.libmedia.audio.Callback;

/**
 * 录音时同时播放原声与伴奏两条音轨，不抢音频焦点，录音不被打断。
 * 状态：3 播放中，2 暂停，1 播完。
 */
public class TwoNoFocusRecordPlayServiceUtil {

    private static final RecordPlayer sPlayer = new RecordPlayer(100);

    public static void play(Context context, String origalPath, int origalVoiceId, String bgPath, int bgVoiceId, Callback callback) {
        sPlayer.play(origalPath, origalVoiceId, bgPath, callback);
    }

    public static void pausePlay2(Context context) {
        sPlayer.pause();
    }

    public static void reStart() {
        sPlayer.reStart();
    }

    public static boolean isPlaying() {
        // Only state 3 counts here. Unlike RecordPlayServiceUtil, a track that is still preparing
        // is not reported as playing.
        return sPlayer.getState() == 3;
    }

    public static int getCurrentPlayState() {
        return sPlayer.getState();
    }

    public static long getPosition() {
        return sPlayer.getPosition();
    }

    public static void seekTo(long ms) {
        // Both tracks seek together, so the original and the accompaniment stay aligned.
        sPlayer.seekTo(ms);
    }

    /**
     * true 时关掉原声，只留伴奏
     */
    public static void setVolume(boolean quiet) {
        sPlayer.setVolume(quiet);
    }

    public static void removePlayingCallBack(Callback callback) {
        sPlayer.removeCallback(callback);
    }

    public static void unbindRecordPlayService(Context context) {
        sPlayer.release();
    }
}
