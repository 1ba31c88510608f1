package com.ks.kaishustory.data.protocol;

import java.io.Serializable;

public class MemberAutoChargeInfoBean implements Serializable {
    private String userMonthlyRecord;
    private int openStatus;

    public String getUserMonthlyRecord() {
        return userMonthlyRecord;
    }

    public void setUserMonthlyRecord(String userMonthlyRecord) {
        this.userMonthlyRecord = userMonthlyRecord;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }
}
