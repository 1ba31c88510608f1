/*
 * Event carrying the address item to remove, held privately and exposed only through
 * getmAddressItem.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;

public class ShoppingRemoveAddressEvent {
    private ShoppingAddressListData.AddressItem mAddressItem;

    public ShoppingRemoveAddressEvent(ShoppingAddressListData.AddressItem mAddressItem) {
        this.mAddressItem = mAddressItem;
    }

    public ShoppingAddressListData.AddressItem getmAddressItem() {
        return mAddressItem;
    }
}
