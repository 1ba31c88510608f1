/*
 * Holds one story in a static field for the life of the process; it is null until set and is not
 * saved anywhere.
 */
package com.ks.kaishustory.utils;

import com.ks.kaishustory.bean.StoryBean;

/**
 * 睡前播放的故事
 */
public class BeforeSleepUtil {

    private static StoryBean sleepStory;

    public static StoryBean getSleepStory() {
        return sleepStory;
    }

    public static void setSleepStory(StoryBean story) {
        sleepStory = story;
    }
}
