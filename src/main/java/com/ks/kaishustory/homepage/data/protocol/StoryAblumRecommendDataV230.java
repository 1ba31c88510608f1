package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.AblumBeanData;
import java.io.Serializable;

public class StoryAblumRecommendDataV230 implements Serializable {
    public AblumBeanData albumlist;
}
