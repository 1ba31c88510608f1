/*
 * Full detail of one order: address and contact, prices as strings, times as strings, delivery
 * data, SKU lines and, for cycle orders, one entry per delivery. The predicates turn the raw
 * orderType and status ints into yes-or-no answers by comparing them with constants. isCycleOrder
 * and isNormalOrder are exact opposites. setOrderType is the only setter on the outer class.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingOrderDetailBean implements Serializable {
    /**
     * Order type code for cycle orders. ShoppingMyOrderListData.MyOrderBean.isCycle also compares
     * against it, so changing it changes both classes.
     */
    public static final int ORDER_TYPE_CYCLE = 2;

    public String address;
    public int addressId;
    public boolean canUpdateDeliveryDate;
    public String closeTime;
    public String couponPrice;
    public String createTime;
    /**
     * Delivery entries for a cycle order; null until assigned.
     */
    public List<ShoppingOrderDetailBean.CycleInfoListBean> cycleInfoList;
    public String deliveryDate;
    public String deliveryPlan;
    public String finishTime;
    /**
     * The first delivery date is kept both as display text and as a long timestamp; nothing here
     * keeps the two in step.
     */
    public String firstDeliveryDate;
    public long firstDeliveryDateTimeStamp;
    public String freightPrice;
    public long latestDeliveryDate;
    /**
     * A long that the shown code neither checks nor converts.
     */
    public long limitTime;
    public String mobile;
    public String name;
    public int orderType;
    public String payTime;
    public String payTypeStr;
    public String price;
    public String remark;
    public String sendTime;
    public List<ShoppingOrderDetailBean.OrderDetailSku> skuList;
    /**
     * A raw int with no predicate here.
     */
    public int sort;
    public int status;
    public String totalPrice;
    public String tradeNo;

    public String getAddress() {
        return address;
    }

    public int getAddressId() {
        return addressId;
    }

    public boolean isCanUpdateDeliveryDate() {
        return canUpdateDeliveryDate;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<ShoppingOrderDetailBean.CycleInfoListBean> getCycleInfoList() {
        return cycleInfoList;
    }

    /**
     * True only for orderType 2. The matching isNormalOrder is its exact complement.
     */
    public boolean isCycleOrder() {
        return orderType == ORDER_TYPE_CYCLE;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryPlan() {
        return deliveryPlan;
    }

    public String getFinishTime() {
        return finishTime;
    }

    /**
     * Each status predicate tests the single status field against one constant, so a status
     * matching none of them makes them all false.
     */
    public boolean isFinished() {
        return status == ShoppingOrderConstant.TRADE_STATUS_FINISHED;
    }

    public String getFirstDeliveryDate() {
        return firstDeliveryDate;
    }

    public long getFirstDeliveryDateTimeStamp() {
        return firstDeliveryDateTimeStamp;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public long getLatestDeliveryDate() {
        return latestDeliveryDate;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * Any orderType other than 2 counts as normal, including 0 when the field was never set. For
     * example, orderType 1 gives isNormalOrder true and isCycleOrder false.
     */
    public boolean isNormalOrder() {
        return orderType != ORDER_TYPE_CYCLE;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendTime() {
        return sendTime;
    }

    public boolean isServiceing() {
        return status == ShoppingOrderConstant.TRADE_STATUS_SERVICEING;
    }

    public List<ShoppingOrderDetailBean.OrderDetailSku> getSkuList() {
        return skuList;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public boolean isUnPay() {
        return status == ShoppingOrderConstant.TRADE_STATUS_UN_PAY;
    }

    public boolean isUnReceiveGoods() {
        return status == ShoppingOrderConstant.TRADE_STATUS_UN_RECEIVE_GOODS;
    }

    public boolean isUnSend() {
        return status == ShoppingOrderConstant.TRADE_STATUS_UN_SEND;
    }

    /**
     * Changing orderType flips isCycleOrder and isNormalOrder together.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * One product line of the order, with its own refund number, refund status, refund type and an
     * after-sale flag. The product id is a long while the sku id is an int.
     */
    public static class OrderDetailSku implements Serializable {
        public String imageUrl;
        public int num;
        public int orderItemId;
        public String price;
        public long productId;
        public String refundNo;
        public int refundStatus;
        public int refundType;
        public String shippingId;
        /**
         * Set per line, independent of the order-level status predicates.
         */
        public boolean showApplyAfterSale;
        public int skuId;
        public String skuName;
        public String skuSpec;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getNum() {
            return num;
        }

        public int getOrderItemId() {
            return orderItemId;
        }

        public String getPrice() {
            return price;
        }

        public long getProductId() {
            return productId;
        }

        public String getRefundNo() {
            return refundNo;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public int getRefundType() {
            return refundType;
        }

        public String getShippingId() {
            return shippingId;
        }

        public boolean isShowApplyAfterSale() {
            return showApplyAfterSale;
        }

        public int getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuSpec() {
            return skuSpec;
        }
    }

    /**
     * One delivery of a cycle order, with its own status code, status text and trade number.
     */
    public static class CycleInfoListBean implements Serializable {
        public String deliveryDate;
        public String indexStr;
        public String skuName;
        public String skuSpec;
        public int status;
        public String statusStr;
        public String tradeNo;

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public String getIndexStr() {
            return indexStr;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuSpec() {
            return skuSpec;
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
         * The only setter here; it lets a caller replace the index label of a delivery.
         */
        public void setIndexStr(String indexStr) {
            this.indexStr = indexStr;
        }
    }
}
