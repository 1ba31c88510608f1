package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingRefundResultBeanData implements Serializable {
    public boolean OK;
    public int refundNo;
    public ShoppingRefundResultBeanData() {
    }
    public boolean isOK() {
        return OK;
    }
    public int getRefundNo() {
        return refundNo;
    }
}
