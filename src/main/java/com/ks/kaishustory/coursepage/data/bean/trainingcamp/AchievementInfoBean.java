/*
 * Serializable holder, with getters and setters, for one entry's display fields: head image,
 * nickname, a creation time already formatted as a string, a star count, a type explanation, a
 * course name and a user id.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class AchievementInfoBean implements Serializable {
    private String headImg;
    private String nickname;
    private String createTimeStr;
    /**
     * A plain int with no range check; it stays 0 when the field is absent.
     */
    private int star;
    private String typeExplain;
    private String courseName;
    /**
     * An int here, while the service calls send userid as a String.
     */
    private int userId;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getTypeExplain() {
        return typeExplain;
    }

    public void setTypeExplain(String typeExplain) {
        this.typeExplain = typeExplain;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
