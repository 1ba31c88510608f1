/*
 * Plays one short clip at a time, from a path or an asset descriptor, through a single static
 * MediaPlayer. Each play first tears down the previous player without notifying its listener, then
 * builds a new player that starts itself once async preparation ends. Completion and playback
 * errors both end in finish(true), which resets the shared static state and then calls the
 * caller's listener; stopPlayVoice uses finish(false) and stays silent.
 */
package com.ks.kaishustory.shortvoice;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * 短语音（语音评论、提示音）的播放，同一时间只放一段。
 * isPlaying 从开始播放到播完或停止都为 true，暂停时也是；mPlayingVoicePath 是正在放的地址。
 */
public class ShortVoicePlayManager {

    /**
     * startOrPauseTakeEffect 的结果：711 继续播放，722 已暂停
     */
    public static final int STATE_PLAYING = 711;
    public static final int STATE_PAUSED = 722;

    public static boolean isPlaying = false;
    public static String mPlayingVoicePath = "";

    private static MediaPlayer sPlayer;
    private static IMediaPlayer.OnCompletionListener sListener;

    public static void playVoice(String path, IMediaPlayer.OnCompletionListener listener) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaPlayer player = prepare(listener);
        try {
            player.setDataSource(path);
            player.prepareAsync();
            // This is set only after setDataSource and prepareAsync succeed; the descriptor
            // overload never sets it, so it stays empty for asset clips.
            mPlayingVoicePath = path;
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayVoice();
        }
    }

    public static void playVoice(AssetFileDescriptor fd) {
        playVoice(fd, null);
    }

    public static void playVoice(AssetFileDescriptor fd, IMediaPlayer.OnCompletionListener listener) {
        if (fd == null) {
            return;
        }
        MediaPlayer player = prepare(listener);
        try {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayVoice();
        }
    }

    private static MediaPlayer prepare(IMediaPlayer.OnCompletionListener listener) {
        stopPlayVoice();
        sListener = listener;
        sPlayer = new MediaPlayer();
        sPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        sPlayer.setOnPreparedListener(MediaPlayer::start);
        sPlayer.setOnCompletionListener(mp -> finish(true));
        // Returning true marks the error as handled, so MediaPlayer does not also fire the
        // completion listener and finish runs once.
        sPlayer.setOnErrorListener((mp, what, extra) -> {
            finish(true);
            return true;
        });
        // This is true from here on, even while the player is still preparing, so
        // startOrPauseTakeEffect may see a player that has not started yet.
        isPlaying = true;
        return sPlayer;
    }

    /**
     * 正在放就暂停，暂停中就接着放；没有在放的语音时返回 -1
     */
    public static int startOrPauseTakeEffect() {
        if (sPlayer == null || !isPlaying) {
            return -1;
        }
        try {
            if (sPlayer.isPlaying()) {
                sPlayer.pause();
                return STATE_PAUSED;
            }
            sPlayer.start();
            return STATE_PLAYING;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void stopPlayVoice() {
        finish(false);
    }

    private static void finish(boolean completed) {
        // The listener is taken and cleared, and all state is reset, before the listener is
        // called, so a listener that starts another clip keeps its new player and listener.
        IMediaPlayer.OnCompletionListener listener = sListener;
        sListener = null;
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        isPlaying = false;
        mPlayingVoicePath = "";
        if (completed && listener != null) {
            listener.onCompletion(null);
        }
    }
}
