/*
 * Holds the after-sale state of one refund. This covers the refund type, status and number, the
 * price as text, the shop's remark, and whether a reply is shown. It also has the return address,
 * name and mobile, the express company and number, and the sku list. SkuItemBean describes one
 * returned sku, and its first and last flags can be set after parsing.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingSaleAfterResultData implements Serializable {
    public int refundType;
    public String checkRemark;
    public String createTime;
    public String expressCompanyName;
    public String expressNo;
    public String mobile;
    public String refundNo;
    /**
     * The price stays as text, exactly as received, and is not parsed to a number here.
     */
    public String refundPrice;
    public int refundStatus;
    public boolean showReply;
    /**
     * The skus keep the order they were received in; this class does not reorder them.
     */
    public List<ShoppingSaleAfterResultData.SkuItemBean> skuList;
    public String toAddress;
    public String toName;

    /**
     * True only when refundType equals ShoppingOrderConstant.ONLY_MONEY; any other code, including
     * an unset 0 unless that is the constant's value, counts as not money-only.
     */
    public boolean isBackOnlyMoney() {
        return refundType == ShoppingOrderConstant.ONLY_MONEY;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public String getRefundPrice() {
        return refundPrice;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public boolean isShowReply() {
        return showReply;
    }

    public List<ShoppingSaleAfterResultData.SkuItemBean> getSkuList() {
        return skuList;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getToName() {
        return toName;
    }

    public static class SkuItemBean implements Serializable {
        /**
         * first and last are the only sku fields with setters, so unlike the others they can be
         * set after parsing, for example from the sku's place in skuList.
         */
        public boolean first;
        public String imageUrl;
        public boolean last;
        public int num;
        public String price;
        public String skuName;
        public String skuSpec;

        public boolean isFirst() {
            return first;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isLast() {
            return last;
        }

        public int getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuSpec() {
            return skuSpec;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}
