package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.*;

public class MemberGiftCardDetailBean implements Serializable {
    public MemberGiftCardDetailBean() {
    }
    public static class GiftVipCardIndexBean implements Serializable {
        public String productname;
        public String realityprice;
        public GiftVipCardIndexBean() {
    }
        public String getProductname() {
            return productname;
        }
        public String getRealityprice() {
            return realityprice;
        }
    }
}
