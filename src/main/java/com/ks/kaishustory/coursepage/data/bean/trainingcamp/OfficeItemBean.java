package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class OfficeItemBean implements Serializable {
    private String name;
    private String downloadUrl;
    private String password;
    private String isNew;
    private String createTimeStr;
    private int id;
    private String iconImg;
    private String title;
    private String subtitle;
    private int jumpType;

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPassword() {
        return password;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getId() {
        return id;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getJumpType() {
        return jumpType;
    }
}
