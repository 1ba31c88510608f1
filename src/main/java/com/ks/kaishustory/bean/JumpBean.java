package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class JumpBean implements Serializable {
    public String contentid;
    public int contenttype;
    public String imgurl;
    public String link;
    public JumpBean() {
    }
    public static class GameContentId implements Serializable {
        public String campId;
        public long storyId;
        public GameContentId() {
    }
        public String getCampId() {
            return campId;
        }
        public long getStoryId() {
            return storyId;
        }
    }
}
