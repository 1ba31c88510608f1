/*
 * A plain Serializable record of one banner: adid, contentid, contenttype, image and gif URLs,
 * link, programUrl, title and whole.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class AdBanner implements Serializable {
    public int adid;
    public int contentid;
    public String contenttype;
    public String imggifurl;
    public String imgurl;
    public String link;
    public String programUrl;
    public String title;
    public boolean whole;
}
