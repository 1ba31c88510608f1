package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class AlreadyBuyInfoBean implements Serializable {
    private int productId;
    private int stageId;
    private int userType;
    private String isOpenClass;
    private int officeRedDot;
    private int gasStationRedDot;
    private List<AchievementInfoBean> achievementInfo;
    private String hasGroupWechat;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStageId() {
        return stageId;
    }

    public int getUserType() {
        return userType;
    }

    public String getIsOpenClass() {
        return isOpenClass;
    }

    public int getOfficeRedDot() {
        return officeRedDot;
    }

    public int getGasStationRedDot() {
        return gasStationRedDot;
    }

    public List<AchievementInfoBean> getAchievementInfo() {
        return achievementInfo;
    }

    public String getHasGroupWechat() {
        return hasGroupWechat;
    }
}
