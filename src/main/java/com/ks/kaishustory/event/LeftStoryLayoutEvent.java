package com.ks.kaishustory.event;

public class LeftStoryLayoutEvent {
    public String storyBean;
}
