package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingCategorySonData implements Serializable {
    public ShoppingCategorySonData() {
    }
    public static class ShoppingCategorySonItem implements Serializable {
        public int categoryId;
        public String categoryName;
        public String imgUrl;
        public ShoppingCategorySonItem() {
    }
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
        public ShoppingCategoryBanner() {
    }
        public String getImgUrl() {
            return imgUrl;
        }
        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
