package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.*;

public class MemberGiftCardBuyCardTypeBean implements Serializable {
    public int productid;
    public MemberGiftCardBuyCardTypeBean() {
    }
    public int getProductid() {
        return productid;
    }
}
