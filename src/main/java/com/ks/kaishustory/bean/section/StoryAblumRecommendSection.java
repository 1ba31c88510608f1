/*
 * Section entry that is either a header carrying a text or a content item wrapping one
 * StoryAblumRecommend, depending on which constructor builds it.
 */
package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.StoryAblumRecommend;

public class StoryAblumRecommendSection extends SectionEntity<StoryAblumRecommend> {
    public StoryAblumRecommendSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StoryAblumRecommendSection(StoryAblumRecommend t) {
        super(t);
    }
}
