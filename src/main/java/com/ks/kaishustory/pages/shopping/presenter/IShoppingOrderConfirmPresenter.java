/*
 * Defines how the order confirmation screen and its presenter talk to each other: loading the
 * items to confirm, loading the default address and creating the order. Results come back through
 * the view's refresh methods.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;

import java.util.List;

/**
 * 确认订单界面
 */
public interface IShoppingOrderConfirmPresenter {

    /**
     * dismissLoading and finishSelf let the presenter close the loading state and the screen.
     */
    interface IView {
        void refreshDefaultAddress(ShoppingAddressListData.AddressItem defaultAddressItem);

        void refreshOrderList(ShoppingConfirmOrderBeanData resultBean);

        void refreshBottomView(ShoppingConfirmOrderBeanData resultBean);

        void refreshOrderCreateResult(ShoppingOrderCreateResultBean orderCreateResult);

        void dismissLoading();

        void finishSelf();
    }

    interface IPresenter {
        /**
         * Each presenter call returns a boolean when it is made. The data reaches the view later
         * through the matching refresh method.
         */
        boolean getTradeOrderConfirmData(List<ShoppingCartItemBean> skuList, String from);

        boolean queryDefaultAddress();

        boolean orderCreate(ShoppingOrderCreate payload, boolean isClub);
    }
}
