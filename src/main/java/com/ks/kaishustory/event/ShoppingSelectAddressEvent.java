/*
 * Holds a chosen shopping address item and an optional trade number. Both are set only through the
 * constructors and read back through getters, and there are no setters.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;

public class ShoppingSelectAddressEvent {
    private ShoppingAddressListData.AddressItem mAddressItem;
    private String mTradeNo;

    /**
     * This constructor leaves the trade number null, so getmTradeNo returns null for instances
     * built here.
     */
    public ShoppingSelectAddressEvent(ShoppingAddressListData.AddressItem mAddressItem) {
        this.mAddressItem = mAddressItem;
    }

    public ShoppingSelectAddressEvent(ShoppingAddressListData.AddressItem mAddressItem, String mTradeNo) {
        this.mAddressItem = mAddressItem;
        this.mTradeNo = mTradeNo;
    }

    public ShoppingAddressListData.AddressItem getmAddressItem() {
        return mAddressItem;
    }

    public String getmTradeNo() {
        return mTradeNo;
    }
}
