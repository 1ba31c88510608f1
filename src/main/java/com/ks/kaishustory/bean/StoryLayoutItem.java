/*
 * One content entry of a layout. contentid and contenttype identify it, and typed payload fields
 * hold its data: story, album, article, camp, products, special, label and advert. contentid is a
 * boxed Integer, so it can be null when absent, unlike the int index.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;

import java.io.Serializable;

public class StoryLayoutItem implements Serializable {
    public AblumBean ablum;
    public StoryLayoutAdver adver;
    public PlayingArticle article;
    public Camp camp;
    public Integer contentid;
    public String contenttype;
    public String coverurl;
    public EcProduct ecProduct;
    public int index;
    public GlobalLabel label;
    public String lookAllStr;
    public MallProduct mallProduct;
    public CommonProductsBean product;
    public ZTspecial special;
    public StoryBean story;
    public String tagContent;
    public String title;
}
