/*
 * Wraps the client-side payment parameters for buying a member gift in a single clientparam
 * object, a flat set of order, content, status and request fields.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MemberGiftBuyPayParamData implements Serializable {
    public MemberGiftBuyPayParamData.MemberGiftBuyPayParam clientparam;

    /**
     * Fields left unfilled keep Java defaults, null for strings and 0 for ints; totalprice is a
     * String here while contentid and the status fields are ints.
     */
    public static class MemberGiftBuyPayParam implements Serializable {
        public String charset;
        public int contentid;
        public int contenttype;
        public int datafrom;
        public int giveorderid;
        public String iconurl;
        public int issubscribe;
        public String jsonRequestData;
        public String message;
        public int msgid;
        public String orderid;
        public String orderno;
        public int paystatus;
        public String productName;
        public String totalprice;
        public String order_info;
        public String appid;
        public String noncestr;
        public String packagee;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
