/*
 * Holds a list of home icon items, built from a response string through BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class HomeIcons extends PublicUseBean<HomeIcons> {
    public List<HomeIcons.HomeIconItem> icons;

    public static HomeIcons parse(String respond) {
        return BeanParseUtil.parse(respond, HomeIcons.class);
    }

    /**
     * Each item pairs a normal and a selected value for both icon url and text colour, and adds
     * its words, a position type and a url.
     */
    public static class HomeIconItem implements Serializable {
        public String iconurl;
        public String iconurlselected;
        public String positiontype;
        public String textcolor;
        public String textcolorselected;
        public String words;
        public String youzanurl;
    }
}
