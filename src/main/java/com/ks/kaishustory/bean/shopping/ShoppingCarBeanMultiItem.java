/*
 * Each cart list row is made by a static factory that sets itemType and, where the row needs one,
 * a product bean. spanSize starts at FULL_SPAN, which is 6, and only the recommended product
 * factory changes it. getSpanSize reports the stored value for a grid layout's span lookup.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A row of the shopping cart, on a grid of FULL_SPAN columns: recommended products take half a row.
 */
public class ShoppingCarBeanMultiItem implements Serializable, MultiItemEntity {
    public static final int FULL_SPAN = 6;
    public static final int TYPE_CART_PRODUCT = 10000;
    public static final int TYPE_INVALID_PRODUCT = 10001;
    public static final int TYPE_RECOMMEND_PRODUCT = 10002;
    public static final int TYPE_RECOMMEND_TITLE = 10003;
    public static final int TYPE_EMPTY = 10004;
    public static final int TYPE_CLEAR_INVALID = 10005;

    /**
     * Invalid and valid products use separate fields, and each factory fills only the field that
     * matches its type.
     */
    public ShoppingCartItemBean invalidProductItemBean;
    /**
     * isFirstInvalid and isLastInvalid are never set by the factories. They stay false unless
     * assigned directly.
     */
    public boolean isFirstInvalid;
    public boolean isLastInvalid;
    public int itemType;
    public ShoppingCartItemBean shoppingCartItemBean;
    public ShoppingCartRecommendData.RecommendProduct shoppingCartRecommendData;
    /**
     * The field initializer runs before the constructor body, so every instance starts at the full
     * 6 columns.
     */
    public int spanSize = FULL_SPAN;

    public ShoppingCarBeanMultiItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public static ShoppingCarBeanMultiItem createInvalidProductItem(ShoppingCartItemBean invalidProduct) {
        ShoppingCarBeanMultiItem item = new ShoppingCarBeanMultiItem(TYPE_INVALID_PRODUCT);
        item.invalidProductItemBean = invalidProduct;
        return item;
    }

    public static ShoppingCarBeanMultiItem createCartProductItem(ShoppingCartItemBean cartProduct) {
        ShoppingCarBeanMultiItem item = new ShoppingCarBeanMultiItem(TYPE_CART_PRODUCT);
        item.shoppingCartItemBean = cartProduct;
        return item;
    }

    /**
     * Clear, title and empty rows carry no data, only a type.
     */
    public static ShoppingCarBeanMultiItem createCartClearItem() {
        return new ShoppingCarBeanMultiItem(TYPE_CLEAR_INVALID);
    }

    public static ShoppingCarBeanMultiItem createCartRecommendProductItemTitle() {
        return new ShoppingCarBeanMultiItem(TYPE_RECOMMEND_TITLE);
    }

    public static ShoppingCarBeanMultiItem createCartEmptyItem() {
        return new ShoppingCarBeanMultiItem(TYPE_EMPTY);
    }

    public static ShoppingCarBeanMultiItem createCartRecommendProductItem(ShoppingCartRecommendData.RecommendProduct product) {
        ShoppingCarBeanMultiItem item = new ShoppingCarBeanMultiItem(TYPE_RECOMMEND_PRODUCT);
        item.shoppingCartRecommendData = product;
        // FULL_SPAN / 2 gives 3, half of the 6 columns, so two such items fit on one row.
        item.spanSize = FULL_SPAN / 2;
        return item;
    }
}
