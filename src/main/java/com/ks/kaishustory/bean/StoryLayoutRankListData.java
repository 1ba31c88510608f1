/*
 * Holds two rank lists of RankListData.ListBean entries, a hot list and a VIP list.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class StoryLayoutRankListData implements Serializable {
    public List<RankListData.ListBean> hotlist;
    public List<RankListData.ListBean> viplist;
}
