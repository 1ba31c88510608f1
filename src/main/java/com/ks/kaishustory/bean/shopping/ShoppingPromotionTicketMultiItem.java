package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A coupon row: an order's money-off coupon (1000), an order's discount coupon (2000), or another
 * coupon (3000), such as one offered on a product page.
 */
public class ShoppingPromotionTicketMultiItem implements Serializable, MultiItemEntity {
    public static final int TYPE_MONEY_OFF = 1000;
    public static final int TYPE_DISCOUNT = 2000;
    public static final int TYPE_OTHER = 3000;
    public static final int COUPON_TYPE_MONEY_OFF = 1;
    public static final int COUPON_TYPE_DISCOUNT = 2;

    public ShoppingOrderCouponResultData.CreateOrderCouponItemBean createOrderCouponItemBean;
    public int itemType;
    public ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean mShoppingDetailCouponBean;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The row of a product page's coupon, or null without one.
     */
    public static ShoppingPromotionTicketMultiItem createItemType(ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean coupon) {
        if (coupon == null) {
            return null;
        }
        ShoppingPromotionTicketMultiItem item = new ShoppingPromotionTicketMultiItem();
        item.itemType = TYPE_OTHER;
        item.mShoppingDetailCouponBean = coupon;
        return item;
    }

    /**
     * The row of an order's coupon, by its coupon type; null without one.
     */
    public static ShoppingPromotionTicketMultiItem createItemTypeForOrder(ShoppingOrderCouponResultData.CreateOrderCouponItemBean coupon) {
        if (coupon == null) {
            return null;
        }
        ShoppingPromotionTicketMultiItem item = new ShoppingPromotionTicketMultiItem();
        switch (coupon.couponType) {
            case COUPON_TYPE_MONEY_OFF:
                item.itemType = TYPE_MONEY_OFF;
                break;
            case COUPON_TYPE_DISCOUNT:
                item.itemType = TYPE_DISCOUNT;
                break;
            default:
                item.itemType = TYPE_OTHER;
                break;
        }
        item.createOrderCouponItemBean = coupon;
        return item;
    }
}
