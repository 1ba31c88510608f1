package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MemberGiftBuyPayParamData implements Serializable {
    public MemberGiftBuyPayParamData.MemberGiftBuyPayParam clientparam;

    public static class MemberGiftBuyPayParam implements Serializable {
        public String charset;
        public String contentid;
        public String contenttype;
        public String datafrom;
        public String giveorderid;
        public String iconurl;
        public String issubscribe;
        public String jsonRequestData;
        public String message;
        public String msgid;
        public String orderid;
        public String orderno;
        public String paystatus;
        public String productName;
        public String totalprice;
    }
}
