/*
 * Holds the presenter interface for product detail, which loads data by product id.
 */
package com.ks.kaishustory.pages.shopping.presenter;

/**
 * 商品详情
 */
public interface IShoppingProductDetailPresenter {

    interface IPresetner {
        void requestData(long productId);
    }
}
