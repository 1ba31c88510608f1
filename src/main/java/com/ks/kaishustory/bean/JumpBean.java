package com.ks.kaishustory.bean;

import java.io.Serializable;

public class JumpBean implements Serializable {
    public String contentid;
    public int contenttype;
    public String imgurl;
    public String link;

    public static class GameContentId implements Serializable {
        public String campId;
        public long storyId;

        public String getCampId() {
            return campId;
        }

        public long getStoryId() {
            return storyId;
        }
    }
}
