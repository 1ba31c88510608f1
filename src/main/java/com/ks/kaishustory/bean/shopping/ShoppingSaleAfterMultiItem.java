/*
 * Turns an after-sale reply into list rows whose item type picks each row's layout through
 * MultiItemEntity. The static factories build the row kinds, and every row built from the same
 * reply shares that one object. Only the refund goods row also carries a single sku, so a reply
 * with several skus gives several such rows.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A row of an after-sale progress page: return address (100), express input (200), refund price
 * (300), refund goods (400) or the shop's reply (500).
 */
public class ShoppingSaleAfterMultiItem implements Serializable, MultiItemEntity {
    public static final int TYPE_ADDRESS = 100;
    public static final int TYPE_EXPRESS_INFO = 200;
    public static final int TYPE_REFUND_PRICE = 300;
    public static final int TYPE_REFUND_INFO = 400;
    public static final int TYPE_REPLY = 500;

    public int itemType;
    public ShoppingSaleAfterResultData shoppingSaleAfterResultData;
    /**
     * Set only by createRefundInfoItem; it stays null on every other row kind.
     */
    public ShoppingSaleAfterResultData.SkuItemBean skuItemBean;

    /**
     * Only the reference is kept, so rows built from one reply all read the same, possibly
     * later-changed, data.
     */
    public ShoppingSaleAfterMultiItem(int itemType, ShoppingSaleAfterResultData shoppingSaleAfterResultData) {
        this.itemType = itemType;
        this.shoppingSaleAfterResultData = shoppingSaleAfterResultData;
    }

    /**
     * The adapter calls this to choose the layout, so the value must be one of the TYPE_ constants
     * that a layout is registered for.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public ShoppingSaleAfterResultData getShoppingSaleAfterResultData() {
        return shoppingSaleAfterResultData;
    }

    public ShoppingSaleAfterResultData.SkuItemBean getSkuItemBean() {
        return skuItemBean;
    }

    public static ShoppingSaleAfterMultiItem createAddressItem(ShoppingSaleAfterResultData data) {
        return new ShoppingSaleAfterMultiItem(TYPE_ADDRESS, data);
    }

    public static ShoppingSaleAfterMultiItem createExpressInfoInputItem(ShoppingSaleAfterResultData data) {
        return new ShoppingSaleAfterMultiItem(TYPE_EXPRESS_INFO, data);
    }

    public static ShoppingSaleAfterMultiItem createRefundPriceItem(ShoppingSaleAfterResultData data) {
        return new ShoppingSaleAfterMultiItem(TYPE_REFUND_PRICE, data);
    }

    public static ShoppingSaleAfterMultiItem createReplyInfoItem(ShoppingSaleAfterResultData data) {
        return new ShoppingSaleAfterMultiItem(TYPE_REPLY, data);
    }

    /**
     * Builds one goods row per call. For a reply with three skus, a caller makes three rows, each
     * with the same reply and a different sku.
     */
    public static ShoppingSaleAfterMultiItem createRefundInfoItem(ShoppingSaleAfterResultData data, ShoppingSaleAfterResultData.SkuItemBean skuItemBean) {
        ShoppingSaleAfterMultiItem item = new ShoppingSaleAfterMultiItem(TYPE_REFUND_INFO, data);
        item.skuItemBean = skuItemBean;
        return item;
    }
}
