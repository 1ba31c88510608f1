// Stand-in for GSYVideoPlayer's GSYVideoProgressListener: playing progress told to the host.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);

    void startProgress();

    void cancelProgress();
}
