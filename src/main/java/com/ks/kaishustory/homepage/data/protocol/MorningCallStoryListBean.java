/*
 * Holds a long currentTime beside two StoryBean lists, each paired with a string id, all in public
 * fields with no logic.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;
import java.util.List;

/**
 * 叫早页的两组故事：阿福小知识（knowledgeId 为小知识列表 id）和叫早故事（storyTagId 为标签 id）
 */
public class MorningCallStoryListBean implements Serializable {
    public long currentTime;
    public String knowledgeId;
    public List<StoryBean> knowledgeList;
    public String storyTagId;
    public List<StoryBean> storyList;
}
