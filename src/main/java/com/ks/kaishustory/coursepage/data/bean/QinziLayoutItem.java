/*
 * One content entry of a layout, carried as a row's listenItem or inside a grouped row's list.
 * contenttype is a string that sits beside several optional payload fields, and this class checks
 * none of them.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import java.io.Serializable;

public class QinziLayoutItem implements Serializable {
    public String contenttype;
    public StoryBean story;
    public PlayingArticle article;
    public CommonProductsBean product;
    public Camp camp;
    public QinziLayoutAdver adver;
    public String coverurl;
    public String videourl;
    public int contentid;
    public String index;
}
