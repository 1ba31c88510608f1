package com.ks.kaishustory.bean;

import java.io.Serializable;

public class OneTouchRandomData implements Serializable {
    public AblumBean ablumvalue;
    public StoryBean storyvalue;
    public int type;

    public AblumBean getAblumvalue() {
        return ablumvalue;
    }

    public StoryBean getStoryvalue() {
        return storyvalue;
    }

    public int getType() {
        return type;
    }
}
