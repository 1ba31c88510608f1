/*
 * Static list of StoryBean entries shared across the app; saveDatas appends after any existing
 * entries and skips null or empty input, while removeOneStory drops the head and does nothing on
 * an empty list.
 */
package com.ks.kaishustory.homepage.utils;

import com.ks.kaishustory.bean.StoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 心动故事的播放队列缓存：首条是当前故事，再次进入页面时从这里恢复
 */
public class ListentoHeartDataUtils {

    public static List<StoryBean> mSaveDatas = new ArrayList<>();

    public static void saveDatas(List<StoryBean> datas) {
        if (datas == null || datas.isEmpty()) return;
        mSaveDatas.addAll(datas);
    }

    public static void removeOneStory() {
        if (!mSaveDatas.isEmpty()) {
            mSaveDatas.remove(0);
        }
    }
}
