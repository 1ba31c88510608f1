/*
 * A serializable home button: title, icon and badge urls, a link, and a content id and type kept
 * as strings.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeButtonItem implements Serializable {
    public String badgeUrl;
    public String contentid;
    public String contenttype;
    public String iconurl;
    public String link;
    public String title;
}
