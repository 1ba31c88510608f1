package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class StoryAblumRecommendDataV230 extends PublicUseBean<StoryAblumRecommendDataV230> {
    public AblumBeanData albumlist;
    public StoryBeanData storylist;
    public StoryAblumRecommendDataV230() {
    }
    public static StoryAblumRecommendDataV230 parse(String respond) {
        return BeanParseUtil.parse(respond, StoryAblumRecommendDataV230.class);
    }
}
