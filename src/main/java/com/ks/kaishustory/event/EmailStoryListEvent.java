/*
 * Event carrying a list of StoryBean, stored as given.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;
import java.util.List;

public class EmailStoryListEvent {
    public List<StoryBean> beanList;

    public EmailStoryListEvent(List<StoryBean> beanList) {
        this.beanList = beanList;
    }
}
