/*
 * A video player view that forwards each constructor to MultiSampleVideo and adds no behaviour of
 * its own.
 */
package com.ks.kaishustory.pages.video;

import android.content.Context;
import android.util.AttributeSet;

import com.ks.kaishustory.video.MultiSampleVideo;

/**
 * 发布、预览页里的视频播放器：每个实例用自己 key 的播放管理器
 */
public class KSVideoPlayerView extends MultiSampleVideo {

    /**
     * fullFlag goes straight through to the superclass.
     */
    public KSVideoPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public KSVideoPlayerView(Context context) {
        super(context);
    }

    public KSVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
