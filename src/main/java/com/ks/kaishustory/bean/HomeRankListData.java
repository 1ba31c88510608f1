/*
 * A serializable ranking block: content type, title, a list of rank entries, two drawable ids and
 * a font colour.
 */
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

    /**
     * Assigns every field; the two int arguments go in order to drawableId and then bgDrawable, so
     * passing them swapped still compiles.
     */
    public HomeRankListData(String contentType, String title, List<RankListData.ListBean> list, int drawableId, int bgDrawable,
                            String fontColor) {
        this.contentType = contentType;
        this.title = title;
        this.list = list;
        this.drawableId = drawableId;
        this.bgDrawable = bgDrawable;
        this.fontColor = fontColor;
    }
}
