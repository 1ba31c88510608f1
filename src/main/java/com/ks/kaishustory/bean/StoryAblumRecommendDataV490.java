package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class StoryAblumRecommendDataV490 implements Serializable {
    public QinziAblumBeanData albumlist;
    public StoryAblumRecommendDataV490() {
    }
}
