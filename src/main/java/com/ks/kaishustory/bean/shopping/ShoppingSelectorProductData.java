package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingSelectorProductData implements Serializable {
    public List<ShoppingSelectorProductData.ShoppingSelectorProduct> resultList;

    public List<ShoppingSelectorProductData.ShoppingSelectorProduct> getResultList() {
        return resultList;
    }

    public static class ShoppingSelectorProduct implements Serializable {
        public boolean rightMargin;

        public void setRightMargin(boolean rightMargin) {
            this.rightMargin = rightMargin;
        }
    }
}
