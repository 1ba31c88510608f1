package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a special (theme) page: an optional split title and advert, then its contents shown
 * as a ranked list or, with layout LAYOUT_HORIZONTAL, two cards a row.
 */
public class SpecialDetailsLayout implements Serializable {
    public static final String LAYOUT_HORIZONTAL = "horizontal";

    public String layout;
    public String groupname;
    public String splitimgurl;
    public int issort;
    public JumpBean adver;
    public List<ContentlistBean> contentlist;

    public static class ContentlistBean implements Serializable {
        public AblumBean ablum;
        public String contenttype;
        public StoryBean story;

        public AblumBean getAblum() {
            return ablum;
        }

        public String getContenttype() {
            return contenttype;
        }

        public StoryBean getStory() {
            return story;
        }
    }
}
