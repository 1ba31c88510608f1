/*
 * Adds no behavior of its own: each constructor only forwards to MultiSampleVideo, so every
 * instance still gets a fresh key and its own manager from there.
 */
package com.ks.kaishustory.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 训练营练习页的视频播放器，用自己 key 的 CustomManager，与页面里其它视频互不影响
 */
public class SampleControlVideo extends MultiSampleVideo {

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }
}
