/*
 * Serializable holder for a single int product id, exposed through one getter.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberGiftCardBuyCardTypeBean implements Serializable {
    public int productid;

    public int getProductid() {
        return productid;
    }
}
