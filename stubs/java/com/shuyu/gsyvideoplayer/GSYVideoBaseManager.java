// Stand-in for GSYVideoPlayer's GSYVideoBaseManager: owns one player (the IjkMediaPlayer stand-in,
// which plays through Android's MediaPlayer) and tells the current video view what it does.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.MediaExtraInfoCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {

    protected IjkMediaPlayer mediaPlayer;
    protected WeakReference<GSYMediaPlayerListener> listener;
    protected WeakReference<GSYMediaPlayerListener> lastListener;
    protected MediaExtraInfoCallBack mediaExtraInfoCallBack;
    protected String playTag = "";
    protected int playPosition = -22;
    protected boolean needMute;

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public void setMediaExtraInfoCallBack(MediaExtraInfoCallBack callBack) {
        mediaExtraInfoCallBack = callBack;
    }

    /**
     * In this stub the player is built and prepared on the calling thread, the speed argument is
     * ignored, and looping restarts the video from 0 on completion. The library does this work on
     * its own handler thread and applies speed and looping to the player itself.
     */
    @Override
    public void prepare(String url, boolean looping, float speed) {
        releaseMediaPlayer();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            if (listener() != null) {
                listener().onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (looping) {
                mp.seekTo(0);
                mp.start();
            } else if (listener() != null) {
                listener().onAutoCompletion();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (listener() != null) {
                listener().onSeekComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener() != null) {
                listener().onError(what, extra);
            }
            return true;
        });
        mediaPlayer.setOnExtraInfoListener((mp, what, extra, oldInfo, newInfo) -> {
            if (mediaExtraInfoCallBack != null) {
                mediaExtraInfoCallBack.onExtraInfoCallBack(mp, what, extra, oldInfo, newInfo);
            }
            if (listener() != null) {
                listener().onInfo(what, extra);
            }
            return true;
        });
        if (needMute) {
            mediaPlayer.setVolume(0f, 0f);
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("prepare failed: " + e);
            if (listener() != null) {
                listener().onError(-1, 0);
            }
        }
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setBridgeNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(needMute ? 0f : 1f, needMute ? 0f : 1f);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
