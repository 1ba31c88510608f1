/*
 * Binds an order-list view at construction and immediately calls its injectView; it holds no other
 * logic.
 */
package com.ks.kaishustory.pages.shopping.presenter;

public class ShoppingOrderListPresenterImpl implements IShoppingOrderListPresenter {

    private final IOrderListView mOrderListView;

    public ShoppingOrderListPresenterImpl(IOrderListView view){
        this.mOrderListView = view;
        mOrderListView.injectView();
    }
}
