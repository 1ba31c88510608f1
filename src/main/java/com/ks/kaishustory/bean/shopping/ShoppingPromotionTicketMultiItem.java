package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ShoppingPromotionTicketMultiItem implements Serializable, MultiItemEntity {
    public ShoppingOrderCouponResultData.CreateOrderCouponItemBean createOrderCouponItemBean;
    public int itemType;
    public ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean mShoppingDetailCouponBean;

    public int getItemType() {
        return itemType;
    }

    public static ShoppingPromotionTicketMultiItem createItemType(ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean arg0) {
        return null;
    }

    public static ShoppingPromotionTicketMultiItem createItemTypeForOrder(ShoppingOrderCouponResultData.CreateOrderCouponItemBean arg0) {
        return null;
    }
}
