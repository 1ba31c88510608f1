/*
 * Wraps a single StoryBean. The no-argument constructor leaves storyInfo null until it is
 * assigned.
 */
package com.ks.kaishustory.bean.accompany;

import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

public class CourseCommentItemData implements Serializable {
    public StoryBean storyInfo;

    public CourseCommentItemData() {
    }

    public CourseCommentItemData(StoryBean storyInfo) {
        this.storyInfo = storyInfo;
    }
}
