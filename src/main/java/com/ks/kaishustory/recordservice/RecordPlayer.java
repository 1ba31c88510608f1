/*
 * Drives up to two MediaPlayer instances, a main track and an optional background track, that are
 * prepared together and then started, paused, resumed and seeked in step. play releases any
 * earlier playback and prepares each track asynchronously. A count of tracks still preparing
 * decides when both start. While in state 3, a main-thread task reports progress every interval.
 * State changes go through setState, which restarts or stops that task and notifies the callback.
 */
package com.ks.kaishustory.recordservice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ksjgs.app.libmedia.audio.Callback;

/**
 * 录音作品与伴奏的播放：一条主音轨，可再带一条同步的背景音轨。
 * 状态：0 未播放，1 播完，2 暂停，3 播放中。
 */
class RecordPlayer {

    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMain;
    private MediaPlayer mBg;
    private Callback mCallback;
    /**
     * Starts empty and is reset to empty by release, so getUrl returns "" when nothing is loaded.
     */
    private String mUrl = "";
    private int mVoiceId;
    private int mState = 0;
    /**
     * Tracks still to prepare. play sets it to 1 or 2, and each prepared listener decrements it.
     * Playback begins when it reaches 0.
     */
    private int mToPrepare;
    /**
     * Set when a pause is requested during preparation, so the tracks end up paused instead of
     * starting.
     */
    private boolean mPausePending;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself as soon as the state leaves 3.
            if (mState == 3) {
                if (mCallback != null) {
                    mCallback.onProgress(mUrl, mVoiceId, getPosition(), mMain.getDuration());
                }
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    RecordPlayer(long interval) {
        mInterval = interval;
    }

    void play(String url, int voiceId, String bgUrl, Callback callback) {
        release();
        mUrl = url;
        mVoiceId = voiceId;
        mCallback = callback;
        // With a background url, both tracks must report prepared before either one starts.
        mToPrepare = bgUrl != null ? 2 : 1;
        try {
            mMain = create(url);
            // When the main track completes, the background track is paused too, the state becomes
            // 1, and the callback gets onCompletion with null extra data.
            mMain.setOnCompletionListener(mp -> {
                if (mBg != null) {
                    mBg.pause();
                }
                setState(1);
                if (mCallback != null) {
                    mCallback.onCompletion(mUrl, mVoiceId, null);
                }
            });
            if (bgUrl != null) {
                mBg = create(bgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in either create releases everything through onError, so a half-built pair
            // is not left behind.
            onError("setDataSource: " + e.getMessage());
        }
    }

    private MediaPlayer create(String path) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            // Each prepared callback decrements the count and only the last one acts. If a pause
            // was requested in the meantime, the state goes to 2 without starting, and a later
            // reStart starts both tracks from the beginning.
            if (--mToPrepare == 0 && mPausePending) {
                mPausePending = false;
                setState(2);
            } else if (mToPrepare == 0) {
                // Both tracks start in the same callback so they stay aligned.
                mMain.start();
                if (mBg != null) {
                    mBg.start();
                }
                if (mCallback != null) {
                    mCallback.onPlayBegin(mUrl, mVoiceId);
                }
                setState(3);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError("what=" + what + ",extra=" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // A player that fails setDataSource or prepareAsync is released here before the
            // exception is rethrown, so create does not leak it.
            player.release();
            throw e;
        }
        return player;
    }

    private void onError(String info) {
        // The url is saved first because release clears it to empty.
        String url = mUrl;
        release();
        if (mCallback != null) {
            mCallback.onError(url, mVoiceId, info);
        }
    }

    private void setState(int state) {
        mState = state;
        // The progress task is always removed first and posted again only for state 3, so at most
        // one copy is scheduled.
        mHandler.removeCallbacks(mProgressTask);
        if (state == 3) {
            mHandler.post(mProgressTask);
        }
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(mUrl, mVoiceId, state);
        }
    }

    void pause() {
        if (mState == 3) {
            mMain.pause();
            if (mBg != null) {
                mBg.pause();
            }
            setState(2);
        } else if (isPreparing()) {
            // A pause during preparation is remembered rather than applied. In any other state
            // except 3, pause does nothing.
            mPausePending = true;
        }
    }

    void reStart() {
        if (mState == 2) {
            mMain.start();
            if (mBg != null) {
                mBg.start();
            }
            setState(3);
        } else if (mPausePending) {
            mPausePending = false;
        }
    }

    void seekTo(long ms) {
        // Seeks only in states 1 to 3, where the players are prepared. Both tracks move to the
        // same position, with ms narrowed to int.
        if (mState == 2 || mState == 3 || mState == 1) {
            mMain.seekTo((int) ms);
            if (mBg != null) {
                mBg.seekTo((int) ms);
            }
        }
    }

    long getPosition() {
        // Returns 0 when no main player exists or the state is 0, which includes the time spent
        // preparing.
        return mMain != null && mState != 0 ? mMain.getCurrentPosition() : 0;
    }

    /**
     * quiet 为 true 时主音轨静音，只听背景音轨
     */
    void setVolume(boolean quiet) {
        // Changes only the main track's volume: 0 mutes it and 1 restores full level.
        if (mMain != null) {
            float volume = quiet ? 0f : 1f;
            mMain.setVolume(volume, volume);
        }
    }

    int getState() {
        return mState;
    }

    boolean isPreparing() {
        return mMain != null && mToPrepare > 0;
    }

    String getUrl() {
        return mUrl;
    }

    void removeCallback(Callback callback) {
        // Clears the callback only if it is the one given, so an old caller cannot remove a newer
        // listener.
        if (mCallback == callback) {
            mCallback = null;
        }
    }

    void release() {
        // Goes back to state 0 without a status callback. The callback is kept for the next play.
        mHandler.removeCallbacks(mProgressTask);
        if (mMain != null) {
            mMain.release();
            mMain = null;
        }
        if (mBg != null) {
            mBg.release();
            mBg = null;
        }
        mState = 0;
        mPausePending = false;
        mUrl = "";
    }
}
