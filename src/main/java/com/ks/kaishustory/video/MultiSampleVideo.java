/*
 * Lets several video players play side by side by giving each instance its own key and routing
 * every player call through the manager that CustomManager returns for that key. When the player
 * goes fullscreen, the clone takes over the same key, so both views drive one manager.
 */
package com.ks.kaishustory.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * 可以和别的视频同时存在的播放器：每个用自己 key 的 CustomManager
 */
public class MultiSampleVideo extends SampleCoverVideo {

    private static int sKeyIndex;
    /**
     * Runs once per instance, so views get keys with increasing suffixes, e.g. MultiSampleVideo0
     * and then MultiSampleVideo1, and no two views built in one process share a manager unless a
     * key is copied.
     */
    private String mKey = "MultiSampleVideo" + (sKeyIndex++);

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return CustomManager.getCustomManager(getKey());
    }

    /**
     * 全屏的播放器与原来的小窗用同一个 key，同一个播放管理器
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // A clone built from any other player type keeps its own fresh key, and so its own
        // manager.
        if (from instanceof MultiSampleVideo && to instanceof MultiSampleVideo) {
            ((MultiSampleVideo) to).mKey = ((MultiSampleVideo) from).mKey;
        }
    }

    /**
     * 从全屏回到原来的小窗
     */
    public void backFromFull() {
        clearFullscreenLayout();
    }
}
