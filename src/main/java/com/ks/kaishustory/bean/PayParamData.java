/*
 * Wraps client payment parameters in clientparam: charset, data source, request JSON as a String,
 * order number, product id and the amount to show as a String.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PayParamData implements Serializable {
    public PayParamData.PayParam clientparam;

    public static class PayParam implements Serializable {
        public String charset;
        public int datafrom;
        public String jsonRequestData;
        public String orderno;
        public int productid;
        public String showmoney;
    }
}
