/*
 * A list of addresses with an OK flag, where each AddressItem is both a list row and a
 * PublicUseBean. The row type is derived from defaultAddress on every call rather than stored. So
 * calling setDefaultAddress changes which type the adapter gets for that row the next time it
 * asks.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

public class ShoppingAddressListData extends PublicUseBean<ShoppingAddressListData> {
    public boolean OK;
    public List<ShoppingAddressListData.AddressItem> resultList;

    public boolean isOK() {
        return OK;
    }

    public List<ShoppingAddressListData.AddressItem> getResultList() {
        return resultList;
    }

    public static class AddressItem extends PublicUseBean<ShoppingAddressListData.AddressItem> implements MultiItemEntity, Serializable {
        /**
         * With these values, an item whose defaultAddress is true reports 0, and every other item
         * reports 1.
         */
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_NORMAL = 1;

        public int addressId;
        public int addressStatus;
        public String cityCode;
        public String cityName;
        public String countyCode;
        public String countyName;
        public boolean defaultAddress;
        public String detailAddress;
        public String provinceCode;
        public String provinceName;
        public String receiveMobile;
        public String receiveName;
        /**
         * selected and showDefaultAddress are plain flags with no accessors, and they have no
         * effect on getItemType.
         */
        public boolean selected;
        public boolean showDefaultAddress;

        public AddressItem() {
        }

        /**
         * Sets only the default flag, and every other field keeps its default.
         */
        public AddressItem(boolean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public boolean isDefaultAddress() {
            return defaultAddress;
        }

        /**
         * The default address is shown as TYPE_DEFAULT, every other as TYPE_NORMAL.
         */
        public int getItemType() {
            return defaultAddress ? TYPE_DEFAULT : TYPE_NORMAL;
        }

        public void setDefaultAddress(boolean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }
    }
}
