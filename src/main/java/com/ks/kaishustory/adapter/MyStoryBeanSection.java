/*
 * Section entry for stories: a header row built from a title string, or a content row wrapping one
 * StoryBean.
 */
package com.ks.kaishustory.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.StoryBean;

public class MyStoryBeanSection extends SectionEntity<StoryBean> {
    public MyStoryBeanSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyStoryBeanSection(StoryBean t) {
        super(t);
    }

}
