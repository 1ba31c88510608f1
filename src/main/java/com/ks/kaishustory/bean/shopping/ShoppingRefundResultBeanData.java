/*
 * Reply to a refund request: a success flag and the new refund number.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingRefundResultBeanData implements Serializable {
    public boolean OK;
    public int refundNo;

    public boolean isOK() {
        return OK;
    }

    public int getRefundNo() {
        return refundNo;
    }
}
