/*
 * Event carrying the StoryBean that was deleted.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;

public class DeleteOneStory {
    public StoryBean alreadyDeleteStory;

    public DeleteOneStory(StoryBean alreadyDeleteStory) {
        this.alreadyDeleteStory = alreadyDeleteStory;
    }
}
