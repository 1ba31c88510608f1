/*
 * Layout advert: ad and content ids, image, link and title, with contenttype held as a String here
 * rather than an int.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class QinziLayoutAdver implements Serializable {
    public int adid;
    public int contentid;
    public String contenttype;
    public int disposable;
    public String imgurl;
    public String link;
    public String title;
}
