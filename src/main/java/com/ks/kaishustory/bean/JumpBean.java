package com.ks.kaishustory.bean;

import java.io.Serializable;

public class JumpBean implements Serializable {
    public String contentid;
    public String contenttype;
    public String imgurl;
    public String link;

    /** The structured contentid of a camp practice video: both ids as the JSON sends them. */
    public static class GameContentId implements Serializable {
        public String campId;
        public String storyId;

        public long getCampId() {
            return Long.parseLong(campId);
        }

        public long getStoryId() {
            return Long.parseLong(storyId);
        }
    }
}
