package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class AchievementInfoBean implements Serializable {
    private String headImg;
    private String nickname;
    private String createTimeStr;
    private int star;
    private String typeExplain;
    private String courseName;
    private int userId;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getStar() {
        return star;
    }

    public String getTypeExplain() {
        return typeExplain;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getUserId() {
        return userId;
    }
}
