/*
 * A Serializable record of a title, subtitle, icon image, creation-time text, name, download URL,
 * password, id and two int codes, each read and written through a plain getter and setter pair. It
 * does not extend PublicUseBean.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class OfficeItemBean implements Serializable {
    private String name;
    private String downloadUrl;
    private String password;
    /**
     * Stored as an int, not a boolean; nothing here limits it to 0 or 1.
     */
    private int isNew;
    private String createTimeStr;
    /**
     * An int, so a record that never set it reads as 0 rather than null.
     */
    private int id;
    private String iconImg;
    private String title;
    private String subtitle;
    /**
     * Like isNew, a raw int code with no meaning assigned in this class.
     */
    private int jumpType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
