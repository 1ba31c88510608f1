package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampStageInfoBean implements Serializable {
    private String jumpGameImg;
    private String tips;

    public String getJumpGameImg() {
        return jumpGameImg;
    }

    public String getTips() {
        return tips;
    }
}
