/*
 * Plays one audio source at a time through a single MediaPlayer, which is created lazily and
 * reused, and reports to one Callback. playUri resets the player and prepares it asynchronously.
 * The prepared listener then starts playback or stays paused, and applies mute and any pending
 * seek. Apart from relaxResources, state changes only go through setState, which also starts or
 * stops the progress task. Pause, resume and seek requests that arrive during preparation are
 * stored and applied once preparation completes.
 */
package com.ksjgs.app.libmedia.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 音频播放，基于系统 MediaPlayer。
 * 状态值：播放中 3，暂停 2，播完 1，准备中 6，其它 0。
 */
public class PlayerManagerImpl {

    private static final int STATE_NONE = 0;
    private static final int STATE_ENDED = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARING = 6;
    private static final long PROGRESS_INTERVAL = 1000;

    private MediaPlayer mPlayer;
    private Callback mCallback;
    private String mUri = "";
    private int mVoiceId = -1;
    private int mState = STATE_NONE;
    /**
     * A position in milliseconds to apply after preparation; 0 means there is none, and it is
     * cleared once used.
     */
    private long mSeekPosAfterPrepare;
    private boolean mMute;
    /**
     * Set by pause during preparation so that the prepared listener leaves playback paused;
     * cleared by reStart and by a new playUri.
     */
    private boolean mPauseAfterPrepare;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms only while the state is playing, so the chain stops on any
     * other state.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_PLAYING && mCallback != null) {
                mCallback.onProgress(mUri, mVoiceId, getCurrentPosition(), getDuration());
            }
            if (mState == STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 播放地址（网络地址或本地路径）
     */
    public void playUri(String uri, int voiceId) {
        // A null or empty uri is ignored without any callback.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        mUri = uri;
        mVoiceId = voiceId;
        if (mCallback != null) {
            mCallback.onPlayBegin(uri, voiceId);
        }
        if (mPlayer == null) {
            mPlayer = createPlayer();
        }
        try {
            // The reset lets one player be reused for a new source whatever state it was in.
            mPlayer.reset();
            mPlayer.setDataSource(uri);
            // Clears a pause request left over from an earlier source.
            mPauseAfterPrepare = false;
            setState(STATE_PREPARING);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync is reported as error what=0, extra=0, and
            // the state becomes 0.
            e.printStackTrace();
            onPlayError(0, 0);
        }
    }

    /**
     * 同一个音频再播一次从头开始，暂停中则继续
     */
    public void playUri(int voiceId, int voiceType) {
        // Acts only on the current voiceId: paused resumes, playing or preparing does nothing, and
        // any other state replays the stored uri from the start.
        if (voiceId != mVoiceId || TextUtils.isEmpty(mUri)) {
            return;
        }
        if (mState == STATE_PAUSED) {
            reStart();
        } else if (mState != STATE_PLAYING && mState != STATE_PREPARING) {
            playUri(mUri, voiceId);
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            if (mMute) {
                mp.setVolume(0f, 0f);
            }
            // The flag is read and cleared before deciding whether to start.
            boolean paused = mPauseAfterPrepare;
            mPauseAfterPrepare = false;
            if (!paused) {
                mp.start();
            }
            // The seek runs after start, so playback begins at the stored position.
            if (mSeekPosAfterPrepare > 0) {
                mp.seekTo((int) mSeekPosAfterPrepare);
                mSeekPosAfterPrepare = 0;
            }
            setState(paused ? STATE_PAUSED : STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> {
            setState(STATE_ENDED);
            if (mCallback != null) {
                mCallback.onCompletion(mUri, mVoiceId, null);
                mCallback.onPlayOver();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onPlayError(what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        return player;
    }

    private void onPlayError(int what, int extra) {
        setState(STATE_NONE);
        if (mCallback != null) {
            mCallback.onError(mUri, mVoiceId, "what=" + what + ",extra=" + extra);
        }
    }

    private void setState(int state) {
        mState = state;
        // Removing the task first keeps at most one progress chain running, even when playing is
        // set twice.
        mHandler.removeCallbacks(mProgressTask);
        if (state == STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(mUri, mVoiceId, state);
        }
    }

    public String getCurrentPlayUrl() {
        return mUri;
    }

    public int getCurrentVoiceId() {
        return mVoiceId;
    }

    public void pause() {
        // During preparation, pause only records the request, and the prepared listener honors it.
        if (mState == STATE_PREPARING) {
            mPauseAfterPrepare = true;
            return;
        }
        if (mPlayer != null && mState == STATE_PLAYING) {
            mPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void reStart() {
        if (mState == STATE_PREPARING) {
            // Cancels a pending pause so that preparation ends in playing.
            mPauseAfterPrepare = false;
        }
        if (mPlayer != null && mState == STATE_PAUSED) {
            mPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void seekto(long seekPos) {
        // Outside playing and paused, the position is stored for the next preparation; for
        // example, after a track ends it applies when playUri prepares it again.
        if (mPlayer != null && (mState == STATE_PLAYING || mState == STATE_PAUSED)) {
            mPlayer.seekTo((int) seekPos);
        } else {
            mSeekPosAfterPrepare = seekPos;
        }
    }

    /**
     * 记下位置，准备好后再跳过去
     */
    public void seekToAsync(long seekPos) {
        mSeekPosAfterPrepare = seekPos;
    }

    public long getCurrentPosition() {
        // Returns 0 before any source and while preparing.
        if (mPlayer != null && (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_ENDED)) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mPlayer != null && (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_ENDED)) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public int getPlaybackState() {
        return mState;
    }

    /**
     * true 静音
     */
    public void setVolume(boolean mute) {
        // The flag is stored so that the prepared listener mutes a source prepared later.
        mMute = mute;
        if (mPlayer != null) {
            float volume = mute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 停止进度通知；releaseMediaPlayer 为 true 时同时释放播放器
     */
    public void relaxResources(boolean releaseMediaPlayer) {
        // Stops progress reports in every case; releasing also drops the player and sets the state
        // without a status callback, and the next playUri creates a new player.
        mHandler.removeCallbacks(mProgressTask);
        if (releaseMediaPlayer && mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mState = STATE_NONE;
        }
    }
}
