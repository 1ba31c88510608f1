/*
 * Serializable advert record. It holds ids, click and close permissions and a disposable value as
 * ints, image and cover URLs, and a link. It also records the layout it sits in: layout code, id,
 * index, title and show number.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class StoryLayoutAdver implements Serializable {
    public int adverid;
    public int allowclick;
    public int allowclose;
    public int contentid;
    public String contenttype;
    public String coverurl;
    public int disposable;
    public String imgurl;
    public int layout;
    public int layoutId;
    public int layoutIndex;
    public int layoutShowNumber;
    public String layoutTitle;
    public int line;
    public String link;
}
