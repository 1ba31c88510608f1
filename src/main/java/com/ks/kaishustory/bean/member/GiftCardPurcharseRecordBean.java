/*
 * Paged list of card purchase records. list holds the page's LPCard entries, alongside a more flag
 * and a page number, each read through a getter. Each LPCard carries the counts bought and used,
 * an order id, a product name, a cover URL and a price.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class GiftCardPurcharseRecordBean implements Serializable {
    public List<GiftCardPurcharseRecordBean.LPCard> list;
    public boolean more;
    public int page_no;

    public List<GiftCardPurcharseRecordBean.LPCard> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public int getPage_no() {
        return page_no;
    }

    /**
     * One purchase record. buyedcount and usecount are separate ints with no derived remainder
     * here.
     */
    public static class LPCard implements Serializable {
        public int buyedcount;
        public String coverurl;
        public int orderid;
        public String productname;
        /**
         * The price is kept as text, so any arithmetic on it needs parsing first.
         */
        public String realityprice;
        public int usecount;

        public int getBuyedcount() {
            return buyedcount;
        }

        public String getCoverurl() {
            return coverurl;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getProductname() {
            return productname;
        }

        public String getRealityprice() {
            return realityprice;
        }

        public int getUsecount() {
            return usecount;
        }
    }
}
