package com.ks.kaishustory.event;

public class SkipToStoryEvent {
    public String storyBean;
}
