package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingCategorySonData implements Serializable {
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
