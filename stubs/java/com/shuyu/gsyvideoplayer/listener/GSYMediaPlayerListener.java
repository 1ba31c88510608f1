// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what the player manager reports to a video view.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();
}
