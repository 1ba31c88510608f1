/*
 * Holds a reply listing the pay types on offer, plus a success flag; each PayTypeItem carries one
 * int pay type, and every field is read through a plain getter.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingPayInfoResultBean implements Serializable {
    public boolean OK;
    public List<ShoppingPayInfoResultBean.PayTypeItem> resultList;

    public boolean isOK() {
        return OK;
    }

    public List<ShoppingPayInfoResultBean.PayTypeItem> getResultList() {
        return resultList;
    }

    public static class PayTypeItem implements Serializable {
        public int payType;

        public int getPayType() {
            return payType;
        }
    }
}
