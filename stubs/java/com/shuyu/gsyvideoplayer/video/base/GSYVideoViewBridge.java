// Stand-in for GSYVideoPlayer's GSYVideoViewBridge: what a video view asks of its player manager.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.MediaExtraInfoCallBack;

public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    void setMediaExtraInfoCallBack(MediaExtraInfoCallBack callBack);

    /**
     * Takes no header, cache or extension arguments, unlike the library's prepare.
     */
    void prepare(String url, boolean looping, float speed);

    IMediaPlayer getMediaPlayer();

    void releaseMediaPlayer();

    void setBridgeNeedMute(boolean needMute);

    void start();

    void pause();

    void stop();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();
}
