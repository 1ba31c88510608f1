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

    public static class AddressItem implements Serializable, MultiItemEntity {
        public int addressId;
        public int addressStatus;
        public String cityCode;
        public String cityName;
        public String countyCode;
        public String countyName;
        public boolean defaultAddress;
        public String detailAddress;
        public int itemType;
        public String provinceCode;
        public String provinceName;
        public String receiveMobile;
        public String receiveName;
        public boolean selected;
        public boolean showDefaultAddress;

        public AddressItem() {
    }

        public AddressItem(boolean arg0) {
    }

        public boolean isDefaultAddress() {
            return defaultAddress;
        }

        public int getItemType() {
            return itemType;
        }

        public void setDefaultAddress(boolean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public ShoppingAddressListData.AddressItem result() {
            return null;
        }
    }
}
