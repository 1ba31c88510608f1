/*
 * Holds purchase-related state for one product and stage: ids, a user type, several int flags,
 * achievement entries and a group flag. Each is exposed through a plain getter and setter pair
 * with no checks.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

/**
 * Fields that are never set keep Java defaults: 0 for every int and null for achievementInfo.
 * Readers must treat a null list as no achievements rather than iterate it.
 */
public class AlreadyBuyInfoBean implements Serializable {
    private int productId;
    private int stageId;
    private int userType;
    private int isOpenClass;
    private int officeRedDot;
    private int gasStationRedDot;
    private List<AchievementInfoBean> achievementInfo;
    private int hasGroupWechat;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsOpenClass() {
        return isOpenClass;
    }

    public void setIsOpenClass(int isOpenClass) {
        this.isOpenClass = isOpenClass;
    }

    public int getOfficeRedDot() {
        return officeRedDot;
    }

    public void setOfficeRedDot(int officeRedDot) {
        this.officeRedDot = officeRedDot;
    }

    public int getGasStationRedDot() {
        return gasStationRedDot;
    }

    public void setGasStationRedDot(int gasStationRedDot) {
        this.gasStationRedDot = gasStationRedDot;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<AchievementInfoBean> getAchievementInfo() {
        return achievementInfo;
    }

    public void setAchievementInfo(List<AchievementInfoBean> achievementInfo) {
        this.achievementInfo = achievementInfo;
    }

    public int getHasGroupWechat() {
        return hasGroupWechat;
    }

    public void setHasGroupWechat(int hasGroupWechat) {
        this.hasGroupWechat = hasGroupWechat;
    }
}
