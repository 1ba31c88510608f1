/*
 * Serializable data object for the bandu block of a work detail response, holding its text fields
 * and image URLs.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class WorksBanduData implements Serializable {

    public String banduid;
    public String name;
    public String subhead;
    public String summary;
    public String iconurl;
    public String weixinshareimgurl;
    public String detailsimgurl;
    public String authornickname;
    public String authorheadimgurl;

}
