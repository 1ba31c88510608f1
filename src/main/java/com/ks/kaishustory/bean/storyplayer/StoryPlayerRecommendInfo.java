/*
 * Recommendations for the story player. Each item holds an album, a story and a contenttype
 * string, with no logic of its own.
 */
package com.ks.kaishustory.bean.storyplayer;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;
import java.util.List;

public class StoryPlayerRecommendInfo implements Serializable {
    public List<StoryPlayerRecommendInfo.RecommendInfo> list;

    public static class RecommendInfo implements Serializable {
        public AblumBean ablum;
        public String contenttype;
        public StoryBean story;
    }
}
