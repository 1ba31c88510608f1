package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class HomeRankListData implements Serializable {
    public int bgDrawable;
    public String contentType;
    public int drawableId;
    public String fontColor;
    public List<RankListData.ListBean> list;
    public String title;
}
