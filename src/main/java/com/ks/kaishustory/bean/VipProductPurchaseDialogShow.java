package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class VipProductPurchaseDialogShow implements Serializable {
    public boolean mNeedDelay;
    public VipProductPurchaseDialogShow() {
    }
    public VipProductPurchaseDialogShow(boolean arg0) {
    }
}
