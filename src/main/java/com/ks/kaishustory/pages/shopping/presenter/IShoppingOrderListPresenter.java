/*
 * Holds the view interface for the order list, which has a single injectView method.
 */
package com.ks.kaishustory.pages.shopping.presenter;

/**
 * 我的订单列表
 */
public interface IShoppingOrderListPresenter {

    interface IOrderListView {
        void injectView();
    }
}
