/*
 * Core data for a product page: name, images, video, certifications, specification groups with
 * their values, purchase limits and a status code. isONSHELF and isSaleOut compare status with two
 * constants. The specification groups list every value a product offers, while ShoppingPDetailSku
 * holds the values of one SKU.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingPDetailBase implements Serializable {
    /**
     * Declared as ArrayList rather than List, so whatever assigns it must supply an ArrayList.
     */
    public ArrayList<CertificationListItem> certificationList;
    public String certificationText;
    /**
     * A product-level flag, read through isCycle; it does not depend on any order type code.
     */
    public boolean cycle;
    public String jumpURL;
    /**
     * A raw int; nothing here enforces it.
     */
    public int limitedQty;
    public int productId;
    public List<String> productImageList;
    public String productName;
    public List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList;
    public String productSubName;
    public String productVideoUrl;
    public long selectorId;
    public String selectorSuggestText;
    public int source;
    /**
     * Read by isONSHELF and isSaleOut. A status matching neither constant makes both false.
     */
    public int status;
    public String videoImageUrl;

    public boolean isONSHELF() {
        return status == ShoppingOrderConstant.SHOPPINGPRODUCTSTATUS_ONSHELF;
    }

    public ArrayList<CertificationListItem> getCertificationList() {
        return certificationList;
    }

    public String getCertificationText() {
        return certificationText;
    }

    public boolean isCycle() {
        return cycle;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public int getLimitedQty() {
        return limitedQty;
    }

    public int getProductId() {
        return productId;
    }

    public List<String> getProductImageList() {
        return productImageList;
    }

    public String getProductName() {
        return productName;
    }

    public List<ShoppingPDetailBase.ProductSpecificationListBean> getProductSpecificationList() {
        return productSpecificationList;
    }

    public String getProductSubName() {
        return productSubName;
    }

    public String getProductVideoUrl() {
        return productVideoUrl;
    }

    public boolean isSaleOut() {
        return status == ShoppingOrderConstant.SHOPPINGPRODUCTSTATUS_OUTOFSTOCK;
    }

    public long getSelectorId() {
        return selectorId;
    }

    public String getSelectorSuggestText() {
        return selectorSuggestText;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    /**
     * One specification group, such as a size or colour axis, with all its values. nameId is a
     * boxed Integer, so it can be null, unlike the int nameId of
     * ShoppingPDetailSku.SkuSpecificationListBean.
     */
    public static class ProductSpecificationListBean implements Serializable {
        public String name;
        public Integer nameId;
        public List<ShoppingPDetailBase.ProductSpecificationListBean.ValueListBean> valueList;

        public String getName() {
            return name;
        }

        public Integer getNameId() {
            return nameId;
        }

        public List<ShoppingPDetailBase.ProductSpecificationListBean.ValueListBean> getValueList() {
            return valueList;
        }

        /**
         * One selectable value of a group, with its id.
         */
        public static class ValueListBean implements Serializable {
            public String value;
            public int valueId;

            public String getValue() {
                return value;
            }

            public int getValueId() {
                return valueId;
            }
        }
    }

    /**
     * A certification shown on the page: its image address and name.
     */
    public static class CertificationListItem implements Serializable {
        public String imageUrl;
        public String name;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }
    }
}
