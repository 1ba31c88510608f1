/*
 * Event carrying one StoryBean, passed in through the constructor.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

public class LeftStoryLayoutEvent {
    public StoryBean storyBean;

    public LeftStoryLayoutEvent(StoryBean storyBean) {
        this.storyBean = storyBean;
    }
}
