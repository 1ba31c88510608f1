package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One search or list row: a story or an album.
 */
public class StoryAblumRecommend implements Serializable {
    public AblumBean ablumvalue;
    public StoryBean storyvalue;

    public StoryAblumRecommend() {
    }

    public StoryAblumRecommend(StoryBean storyvalue, AblumBean ablumvalue) {
        this.storyvalue = storyvalue;
        this.ablumvalue = ablumvalue;
    }
}
