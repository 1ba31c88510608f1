/*
 * Represents a recently played entry holding either a camp CourseDetail or a StoryBean, plus the
 * time it was listened to.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.StoryBean;
import java.io.Serializable;

public class LatestPlayItem implements Serializable {
    private CourseDetail cd;
    private StoryBean st;
    private long listenedtimestamp;

    public LatestPlayItem(CourseDetail cd, long listenedtimestamp) {
        this.cd = cd;
        this.listenedtimestamp = listenedtimestamp;
    }

    public LatestPlayItem(StoryBean st, long listenedtimestamp) {
        this.st = st;
        this.listenedtimestamp = listenedtimestamp;
    }

    public CourseDetail getCd() {
        return cd;
    }

    public void setCd(CourseDetail cd) {
        this.cd = cd;
    }

    public StoryBean getSt() {
        return st;
    }

    public void setSt(StoryBean st) {
        this.st = st;
    }

    /**
     * True exactly when cd is non-null. An item built from a StoryBean reports false, and a later
     * setCd flips the answer.
     */
    public boolean isVoicetype_video() {
        return cd != null;
    }
}
