/*
 * Carries one flag, mNeedDelay. The no-argument constructor leaves it false, and the other
 * constructor sets it.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class VipProductPurchaseDialogShow implements Serializable {
    public boolean mNeedDelay;

    public VipProductPurchaseDialogShow() {
    }

    public VipProductPurchaseDialogShow(boolean mNeedDelay) {
        this.mNeedDelay = mNeedDelay;
    }
}
