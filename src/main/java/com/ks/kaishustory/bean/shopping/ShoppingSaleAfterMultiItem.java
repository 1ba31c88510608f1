package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ShoppingSaleAfterMultiItem implements Serializable, MultiItemEntity {
    public int itemType;
    public ShoppingSaleAfterResultData shoppingSaleAfterResultData;
    public ShoppingSaleAfterResultData.SkuItemBean skuItemBean;

    public int getItemType() {
        return itemType;
    }

    public ShoppingSaleAfterResultData getShoppingSaleAfterResultData() {
        return shoppingSaleAfterResultData;
    }

    public ShoppingSaleAfterResultData.SkuItemBean getSkuItemBean() {
        return skuItemBean;
    }

    public static ShoppingSaleAfterMultiItem createAddressItem(ShoppingSaleAfterResultData arg0) {
        return null;
    }

    public static ShoppingSaleAfterMultiItem createExpressInfoInputItem(ShoppingSaleAfterResultData arg0) {
        return null;
    }

    public static ShoppingSaleAfterMultiItem createRefundPriceItem(ShoppingSaleAfterResultData arg0) {
        return null;
    }

    public static ShoppingSaleAfterMultiItem createReplyInfoItem(ShoppingSaleAfterResultData arg0) {
        return null;
    }

    public static ShoppingSaleAfterMultiItem createRefundInfoItem(ShoppingSaleAfterResultData arg0, ShoppingSaleAfterResultData.SkuItemBean arg1) {
        return null;
    }
}
