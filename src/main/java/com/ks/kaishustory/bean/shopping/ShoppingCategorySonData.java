/*
 * Holds the sub-categories and banners shown for one category. Each entry is a serializable record
 * of public fields, and its getters return those fields unchanged, with no checks or copies.
 * Either list is null until something assigns it.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCategorySonData implements Serializable {
    public List<ShoppingCategorySonItem> sonList;
    public List<ShoppingCategoryBanner> bannerList;

    public List<ShoppingCategorySonItem> getSonList() {
        return sonList;
    }

    public List<ShoppingCategoryBanner> getBannerList() {
        return bannerList;
    }

    /**
     * One sub-category. The numeric id stays 0 when it is never set, and the name and image
     * address stay null.
     */
    public static class ShoppingCategorySonItem implements Serializable {
        public int categoryId;
        public String categoryName;
        public String imgUrl;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * One banner, which pairs an image address with the address it links to.
     */
    public static class ShoppingCategoryBanner implements Serializable {
        public String imgUrl;
        public String linkUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
