/*
 * A section row that is either a text header or a StoryBean item, with extra public fields for
 * time, id and last-row status.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.StoryBean;

public class MorningCallMoreTypeSection extends SectionEntity<StoryBean> {
    public boolean mIsStory;
    public long currentTime;
    public String id;
    public boolean isLast;

    public MorningCallMoreTypeSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Only this constructor sets mIsStory, so header rows keep it false.
     */
    public MorningCallMoreTypeSection(StoryBean story) {
        super(story);
        this.mIsStory = true;
    }
}
