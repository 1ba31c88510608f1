/*
 * Defines how the order detail screen and its presenter talk to each other: loading an order or a
 * cycle sub-order, confirming receipt and editing an order time. The view also exposes its loading
 * dialog and a fresh call.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;

import java.util.List;

/**
 * 订单详情
 */
public interface IShoppingOrderDetailContract {

    /**
     * There are two onGetShoppingOrderDetail overloads, one for a list of display rows and one for
     * the whole order bean. A cycle sub-order has its own method.
     */
    interface View {
        void onGetShoppingOrderDetail(List<ShoppingOrderDetailShowItem> showItemList);

        void onGetShoppingCycleSubOrderDetail(ShoppingOrderDetailBean orderDetailBean);

        void onGetShoppingOrderDetail(ShoppingOrderDetailBean orderBean);

        void fresh();

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    interface Presenter {
        void requestShoppingOrderDetail(String orderId);

        void requestShoppingCycleSubOrderDetail(String orderId);

        void requestConfirmReceipt(String orderId, String itemId);

        void shoppingTradeOrderTimeEdit(String orderId, long millisecond, int editType);
    }
}
