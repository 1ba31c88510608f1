/*
 * Section row type for StoryAblumRecommend: one constructor builds a header row with title text,
 * and the other builds a content row holding a recommendation.
 */
package com.ks.kaishustory.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.StoryAblumRecommend;

public class MyListTypeSection extends SectionEntity<StoryAblumRecommend> {

    public MyListTypeSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyListTypeSection(StoryAblumRecommend t) {
        super(t);
    }
}
