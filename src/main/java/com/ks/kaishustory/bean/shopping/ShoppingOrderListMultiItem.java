/*
 * Represents one row of the order list, typed by one of the four PRODUCT_ITEM_TYPE codes, for a
 * multi-type adapter. Each row keeps a reference to its order and to one SKU, both passed in at
 * construction.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingOrderListMultiItem  implements MultiItemEntity {

    public static final int PRODUCT_ITEM_TYPE_TITLE = 0;

    public static final int PRODUCT_ITEM_TYPE_SKU = 1;

    public static final int PRODUCT_ITEM_TYPE_PRICE = 2;

    public static final int PRODUCT_ITEM_TYPE_OPRATION = 3;

    private ShoppingMyOrderListData.MyOrderBean myOrderBean;

    private ShoppingMyOrderListData.MyOrderBean.MyOrderSku mSku;

    private int itemType;

    /**
     * Defaults to false; only setPriceRoundConer changes it.
     */
    private boolean isPriceRoundConer=false;

    /**
     * Stores the arguments as given, with no check. itemType has no setter and so stays fixed,
     * while the order and SKU can be replaced.
     */
    public ShoppingOrderListMultiItem(int itemType,ShoppingMyOrderListData.MyOrderBean myOrderBean, ShoppingMyOrderListData.MyOrderBean.MyOrderSku mSku) {
        this.itemType = itemType;
        this.myOrderBean=myOrderBean;
        this.mSku=mSku;
    }

    public boolean isPriceRoundConer() {
        return isPriceRoundConer;
    }

    public void setPriceRoundConer(boolean priceRoundConer) {
        isPriceRoundConer = priceRoundConer;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ShoppingMyOrderListData.MyOrderBean getMyOrderBean() {
        return myOrderBean;
    }

    public void setMyOrderBean(ShoppingMyOrderListData.MyOrderBean myOrderBean) {
        this.myOrderBean = myOrderBean;
    }

    public ShoppingMyOrderListData.MyOrderBean.MyOrderSku getmSku() {
        return mSku;
    }

    public void setmSku(ShoppingMyOrderListData.MyOrderBean.MyOrderSku mSku) {
        this.mSku = mSku;
    }
}
