/*
 * Holds stage-level extras for a course list, kept in CourseListBean.stageInfo: an image String
 * and a tips text, both behind plain accessors with no checks.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampStageInfoBean implements Serializable {
    private String jumpGameImg;
    private String tips;

    public String getJumpGameImg() {
        return jumpGameImg;
    }

    public void setJumpGameImg(String jumpGameImg) {
        this.jumpGameImg = jumpGameImg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
