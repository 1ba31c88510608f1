/*
 * Extends StoryBean with a progress string, a playing value kept as an int, and a story id, each
 * read through a plain getter.
 */
package com.ks.kaishustory.bean;


public class StoryBeanChild extends StoryBean {
    public String inprogress;
    public int playing;
    public int storyid;

    public String getInprogress() {
        return inprogress;
    }

    public int getPlaying() {
        return playing;
    }

    public int getStoryid() {
        return storyid;
    }
}
