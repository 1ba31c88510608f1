package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class StoryBeanChild extends StoryBean {
    public String inprogress;
    public int playing;
    public int storyid;
    public StoryBeanChild() {
    }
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
