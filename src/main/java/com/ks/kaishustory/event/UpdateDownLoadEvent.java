/*
 * Wraps one StoryBean reference in a public field that the constructor sets.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

public class UpdateDownLoadEvent {
    public StoryBean story;

    public UpdateDownLoadEvent(StoryBean story) {
        this.story = story;
    }
}
