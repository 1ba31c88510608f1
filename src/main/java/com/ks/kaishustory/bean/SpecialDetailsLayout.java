package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SpecialDetailsLayout implements Serializable {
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
