package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberGiftCardDetailBean implements Serializable {
    public static class GiftVipCardIndexBean implements Serializable {
        public String productname;
        public String realityprice;

        public String getProductname() {
            return productname;
        }

        public String getRealityprice() {
            return realityprice;
        }
    }
}
