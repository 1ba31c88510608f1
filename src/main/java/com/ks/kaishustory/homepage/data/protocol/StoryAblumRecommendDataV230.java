/*
 * Pairs an album list and a story list in public fields. It builds itself from a response string
 * through BeanParseUtil, typed to this class.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBeanData;
import java.io.Serializable;

public class StoryAblumRecommendDataV230 extends PublicUseBean<StoryAblumRecommendDataV230> implements Serializable {
    public AblumBeanData albumlist;
    public StoryBeanData storylist;

    public static StoryAblumRecommendDataV230 parse(String respond) {
        return BeanParseUtil.parse(respond, StoryAblumRecommendDataV230.class);
    }
}
