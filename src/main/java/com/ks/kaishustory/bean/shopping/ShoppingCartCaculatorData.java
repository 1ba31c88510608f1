/*
 * Holds cart totals: a select-all flag, a count of selected items, the selected list, a total
 * count and price Strings. The setters write the fields without checks, so keeping selectNumber,
 * totalCount and selectedList consistent is up to the caller.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartCaculatorData implements Serializable {
    public boolean selectAll;
    /**
     * selectNumber has a setter but no getter.
     */
    public int selectNumber;
    public List<ShoppingCartItemBean> selectedList;
    public int totalCount;
    public String totalPrice;
    /**
     * totalPromotionPrice likewise has only a setter.
     */
    public String totalPromotionPrice;

    public boolean isSelectAll() {
        return selectAll;
    }

    public List<ShoppingCartItemBean> getSelectedList() {
        return selectedList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalPromotionPrice(String totalPromotionPrice) {
        this.totalPromotionPrice = totalPromotionPrice;
    }
}
