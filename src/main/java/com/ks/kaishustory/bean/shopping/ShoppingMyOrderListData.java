/*
 * One page of the user's orders, with a more flag for whether another page follows. Each
 * MyOrderBean exposes its raw codes through getters. Its predicates compare the single status
 * field, or orderType, against shared constants. isCycle uses the order-type constant from
 * ShoppingOrderDetailBean, so list and detail agree on which orders are cycle orders. setStatus is
 * the only mutator, and changing status changes which status predicates return true.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingMyOrderListData implements Serializable {
    /**
     * The orders on this page; null until assigned.
     */
    public List<ShoppingMyOrderListData.MyOrderBean> list;
    /**
     * Tells the caller whether to ask for another page; false by default.
     */
    public boolean more;

    public List<ShoppingMyOrderListData.MyOrderBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * One order as listed. price is a string, and status and refundType are raw ints, read through
     * the predicates below.
     */
    public static class MyOrderBean implements Serializable {
        public int orderType;
        public String price;
        public String refundNo;
        public int refundType;
        public boolean showAfterSale;
        public List<ShoppingMyOrderListData.MyOrderBean.MyOrderSku> skuList;
        public int status;
        public String statusStr;
        public String tradeNo;

        /**
         * True only when orderType equals ORDER_TYPE_CYCLE, which is 2. With orderType 2 the
         * result is true; with 0 (unset) or 1 it is false.
         */
        public boolean isCycle() {
            return orderType == ShoppingOrderDetailBean.ORDER_TYPE_CYCLE;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getPrice() {
            return price;
        }

        public String getRefundNo() {
            return refundNo;
        }

        public int getRefundType() {
            return refundType;
        }

        /**
         * The after-sale predicates each test the one status field against a single constant. A
         * status that matches none of them makes all three false.
         */
        public boolean isSaleAfterClosed() {
            return status == ShoppingOrderConstant.TRADE_STATUS_SALEAFTER_CLOSED;
        }

        public boolean isSaleAfterIng() {
            return status == ShoppingOrderConstant.TRADE_STATUS_SALEAFTER_ING;
        }

        public boolean isSaleAfterOK() {
            return status == ShoppingOrderConstant.TRADE_STATUS_SALEAFTER_OK;
        }

        /**
         * Separate from the status predicates; it holds whatever value was set and is not derived
         * from status.
         */
        public boolean isShowAfterSale() {
            return showAfterSale;
        }

        public List<ShoppingMyOrderListData.MyOrderBean.MyOrderSku> getSkuList() {
            return skuList;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        /**
         * True only when status equals the unpaid constant.
         */
        public boolean isUnPay() {
            return status == ShoppingOrderConstant.TRADE_STATUS_UN_PAY;
        }

        public boolean isUnReceiveGoods() {
            return status == ShoppingOrderConstant.TRADE_STATUS_UN_RECEIVE_GOODS;
        }

        /**
         * Lets the caller change the status locally, for example after an action on the order, so
         * that the predicates reflect it without reloading the list.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * One product line of a listed order. Here the quantity is an int, and the price and tags
         * are strings.
         */
        public static class MyOrderSku implements Serializable {
            public String imageUrl;
            public int num;
            public String price;
            public String promotionMemberTag;
            public String promotionTag;
            public String skuName;
            public String skuSpec;

            public String getImageUrl() {
                return imageUrl;
            }

            public int getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public String getPromotionMemberTag() {
                return promotionMemberTag;
            }

            public String getPromotionTag() {
                return promotionTag;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getSkuSpec() {
                return skuSpec;
            }
        }
    }
}
