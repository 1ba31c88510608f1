/*
 * Payment parameters wrapped in one ClientParam. Its fields cover order data (order number,
 * product name and id, fee as text, pay status, charset, order info, request data) and signed
 * payment fields (appid, noncestr, partnerid, prepayid, sign, timestamp).
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberBuyParamData implements Serializable {
    public ClientParam clientparam;

    public static class ClientParam implements Serializable {
        public String charset;
        public int datafrom;
        public String jsonRequestData;
        public String orderno;
        public int paystatus;
        public String productName;
        public int productid;
        public String totalFee;
        public String order_info;
        public String appid;
        public String noncestr;
        /**
         * package is a reserved word in Java, so a field cannot take that name.
         */
        public String packagee;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
