/*
 * Serializable container for a list of gift card entries, each carrying a product name, a price
 * held as text and an int product id.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberGiftCardDetailBean implements Serializable {
    public List<GiftVipCardIndexBean> giftVipCardIndex;

    public static class GiftVipCardIndexBean implements Serializable {
        public String productname;
        /**
         * The price is kept as a String, and no numeric parsing happens in this class.
         */
        public String realityprice;
        public int productid;

        public String getProductname() {
            return productname;
        }

        public String getRealityprice() {
            return realityprice;
        }
    }
}
