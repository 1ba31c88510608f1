package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingSelectorProductData implements Serializable {
    public List<ShoppingSelectorProductData.ShoppingSelectorProduct> resultList;
    public ShoppingSelectorProductData() {
    }
    public List<ShoppingSelectorProductData.ShoppingSelectorProduct> getResultList() {
        return resultList;
    }
    public static class ShoppingSelectorProduct implements Serializable {
        public boolean rightMargin;
        public ShoppingSelectorProduct() {
    }
        public void setRightMargin(boolean rightMargin) {
            this.rightMargin = rightMargin;
        }
    }
}
