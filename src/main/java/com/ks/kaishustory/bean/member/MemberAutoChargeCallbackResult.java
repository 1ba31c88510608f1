/*
 * Callback result with a contract URL and an hwMonthly flag, both read through getters.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberAutoChargeCallbackResult implements Serializable {
    public String contractUrl;
    public boolean hwMonthly;

    public String getContractUrl() {
        return contractUrl;
    }

    public boolean isHwMonthly() {
        return hwMonthly;
    }
}
