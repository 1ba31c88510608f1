/*
 * Tracking result for one shipment: the carrier's name and phone, the tracking number, a status
 * code and a list of tracking entries. Each entry pairs a text with a time string. The getters
 * return the fields as they are, so the list may be null.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingExpress implements Serializable {
    public String expressCompanyMobile;
    public String expressCompanyName;
    public String expressNo;
    public List<ShoppingExpress.ResultListBean> resultList;
    /**
     * A raw int code; no predicate here maps it to a meaning.
     */
    public int status;

    public String getExpressCompanyMobile() {
        return expressCompanyMobile;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public List<ShoppingExpress.ResultListBean> getResultList() {
        return resultList;
    }

    public int getStatus() {
        return status;
    }

    /**
     * One tracking step: a description and its time, both kept as strings.
     */
    public static class ResultListBean implements Serializable {
        public String context;
        public String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
