/*
 * Tracks how long the current story has been listened to. The story id and the accumulated
 * milliseconds are kept in shared preferences; the story and its album and product ids are kept in
 * static fields. addAnalysisBehaviorTime restarts the count when the story changes and adds to it
 * otherwise, and the getters read the stored values.
 */
package com.ks.kaishustory.playingcache;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.SPUtils;

/**
 * 播放统计：正在听的故事和它已经听了多久，换下一个故事时上报。
 */
public class PlayCacheAndAnalysisBehaviorSPUtils {

    private static final String KEY_STORY_ID = "analysis_behavior_story_id";
    private static final String KEY_TIME = "analysis_behavior_time";

    /**
     * Held in memory only, so while it is null the next call restarts the count even for the same
     * story id.
     */
    public static StoryBean ks_statistics_story;
    public static int ks_statistics_ablumid = -1;
    public static int ks_statistics_productid = -1;

    public static int getAnalysisBehaviorStroyID() {
        // -1 means no story has been recorded yet.
        return (int) SPUtils.get(KEY_STORY_ID, -1);
    }

    /**
     * 已经收听的毫秒数
     */
    public static long getAnalysisBehaviorTime() {
        return (long) SPUtils.get(KEY_TIME, 0L);
    }

    /**
     * 播放中每过 ms 毫秒记一次；换了故事就从这个故事重新计
     */
    public static void addAnalysisBehaviorTime(StoryBean story, long ms) {
        if (story == null) {
            return;
        }
        // Example: two calls with 1000 ms for story 7 store 2000; a following call with 500 ms for
        // story 8 stores id 8 and time 500.
        if (ks_statistics_story == null || ks_statistics_story.getStoryid() != story.getStoryid()) {
            ks_statistics_story = story;
            // The album and product ids are captured only when the story changes.
            ks_statistics_ablumid = PlayingControlHelper.getBelongAblumId();
            ks_statistics_productid = PlayingControlHelper.getBelongProductId();
            SPUtils.put(KEY_STORY_ID, story.getStoryid());
            SPUtils.put(KEY_TIME, ms);
        } else {
            SPUtils.put(KEY_TIME, getAnalysisBehaviorTime() + ms);
        }
    }
}
