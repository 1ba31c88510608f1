/*
 * Holds the outcome of a payment: a success flag, the amount as text, and int codes for pay type
 * and pay status.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingPayResultData implements Serializable {
    public int payStatus;
    public int payType;
    public boolean OK;
    public String payAmount;

    public boolean isOK() {
        return OK;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * Each check is a single equality against a ShoppingOrderConstant value, so a code matching
     * none of them makes every check false.
     */
    public boolean isPayByWX() {
        return payType == ShoppingOrderConstant.SHOPPINGPAYTYPE_WX;
    }

    public boolean isPayByZFB() {
        return payType == ShoppingOrderConstant.SHOPPINGPAYTYPE_ZFB;
    }

    /**
     * Waiting and paid are separate tests, so any status other than those two answers false to
     * both.
     */
    public boolean isPayWaiting() {
        return payStatus == ShoppingOrderConstant.SHOPPING_PAY_STATUS_WAITINGFOR;
    }

    public boolean isPayed() {
        return payStatus == ShoppingOrderConstant.SHOPPING_PAY_STATUS_PAYED;
    }
}
