package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberBuyParamData implements Serializable {
    public ClientParam clientparam;

    public static class ClientParam implements Serializable {
        public String charset;
        public int datafrom;
        public String jsonRequestData;
        public String orderno;
        public String productName;
        public int productid;
        public String totalFee;
    }
}
