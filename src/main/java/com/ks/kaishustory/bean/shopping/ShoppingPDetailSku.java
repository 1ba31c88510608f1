package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ShoppingPDetailSku implements Serializable {
    public String cancelPrice;
    public boolean cancelShowPrice;
    public boolean enough;
    public boolean havePriceInfo;
    public String imageUrl;
    public boolean limitTimeViewShow;
    public boolean memberVipPromotionValid;
    public boolean primarySku;
    public List<ShoppingPDetailSku.SkuSpecificationListBean> productSkuSpecificationList;
    public long promotionExpireDate;
    public String promotionTag;
    public int promotionType;
    public boolean promotionValid;
    public String salePrice;
    public int skuId;
    public Map<Integer, ShoppingPDetailSku.SkuSpecificationListBean> skuSpecificationMap;
    public int stock;
    public String vipCardSavePrice;
    public String vipDiscountTag;

    public String getCancelPrice() {
        return cancelPrice;
    }

    public boolean isCancelShowPrice() {
        return cancelShowPrice;
    }

    public boolean isEnough() {
        return enough;
    }

    public boolean isHavePriceInfo() {
        return havePriceInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isLimitTimeViewShow() {
        return limitTimeViewShow;
    }

    public boolean isMemberVipPromotionValid() {
        return memberVipPromotionValid;
    }

    public boolean isPrimarySku() {
        return primarySku;
    }

    public List<ShoppingPDetailSku.SkuSpecificationListBean> getProductSkuSpecificationList() {
        return productSkuSpecificationList;
    }

    public long getPromotionExpireDate() {
        return promotionExpireDate;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public boolean isPromotionValid() {
        return promotionValid;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public int getSkuId() {
        return skuId;
    }

    public Map<Integer, ShoppingPDetailSku.SkuSpecificationListBean> getSkuSpecificationMap() {
        return skuSpecificationMap;
    }

    public int getStock() {
        return stock;
    }

    public String getVipCardSavePrice() {
        return vipCardSavePrice;
    }

    public String getVipDiscountTag() {
        return vipDiscountTag;
    }

    public Object takeUpSkuPrice(ShoppingPDetailSku arg0) {
        return null;
    }

    public String getGuigeStr(boolean arg0) {
        return null;
    }

    public static class SkuSpecificationListBean implements Serializable {
        public Object name;
        public int nameId;
        public Object value;
        public int valueId;

        public Object getName() {
            return name;
        }

        public int getNameId() {
            return nameId;
        }

        public Object getValue() {
            return value;
        }

        public int getValueId() {
            return valueId;
        }
    }
}
