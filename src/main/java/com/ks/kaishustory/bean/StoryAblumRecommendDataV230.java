package com.ks.kaishustory.bean;


public class StoryAblumRecommendDataV230 extends PublicUseBean<StoryAblumRecommendDataV230> {
    public AblumBeanData albumlist;
    public StoryBeanData storylist;

    public static StoryAblumRecommendDataV230 parse(String respond) {
        return BeanParseUtil.parse(respond, StoryAblumRecommendDataV230.class);
    }
}
