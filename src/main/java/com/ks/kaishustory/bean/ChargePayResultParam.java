/*
 * Wraps a single ClientParam holding amount, charset, jsonRequestData, orderno, product name,
 * description and id, showmoney and url, all as plain public fields.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ChargePayResultParam implements Serializable {
    public ClientParam clientparam;

    public static class ClientParam implements Serializable {
        public int amount;
        public String charset;
        public String jsonRequestData;
        public String orderno;
        public String productDesc;
        public String productName;
        public int productid;
        public String showmoney;
        public String url;
    }
}
