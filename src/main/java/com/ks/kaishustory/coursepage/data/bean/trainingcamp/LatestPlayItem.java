package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class LatestPlayItem implements Serializable {
    private boolean voicetype_video;
    private CourseDetail cd;
    private int st;

    public boolean isVoicetype_video() {
        return voicetype_video;
    }

    public CourseDetail getCd() {
        return cd;
    }

    public int getSt() {
        return st;
    }
}
