package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class StoryAblumRecommend implements Serializable {
    public AblumBean ablumvalue;
    public StoryBean storyvalue;
    public StoryAblumRecommend() {
    }
    public StoryAblumRecommend(StoryBean arg0, Object arg1) {
    }
    public StoryAblumRecommend(Object arg0, AblumBean arg1) {
    }
}
