package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class StoryLayoutRankListData implements Serializable {
    public List<Object> hotlist;
    public List<Object> viplist;
}
