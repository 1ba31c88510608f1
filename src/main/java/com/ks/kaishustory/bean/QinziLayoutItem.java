package com.ks.kaishustory.bean;

import java.io.Serializable;

public class QinziLayoutItem implements Serializable {
    public QinziLayoutAdver adver;
    public PlayingArticle article;
    public int contentid;
    public int contenttype;
    public String coverurl;
    public int index;
    public CommonProductsBean product;
    public StoryBean story;
    public String videourl;
}
