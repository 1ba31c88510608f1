/*
 * Defines how the cart screen and its presenter talk to each other. The presenter methods start
 * the cart requests, and the view methods receive the results. Each change the user makes (delete
 * by position, delete in edit mode, clear invalid items, selection) reports back only through its
 * own refresh method.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;

import java.util.List;

/**
 * 购物车
 */
public interface IShoppingCartPresenter {

    interface IView {
        void refreshCartDetail(List<ShoppingCartItemBean> dataList, int ifPre);

        void refreshNavigationBar(ShoppingCommonResultBean bean);

        void refreshRecommendData(ShoppingCartRecommendData data);

        void refreshDeleteShoppingCartData(int pos);

        void refreshDeleteShoppingCartDataByEdit();

        void refreshClearInvalidProduct();

        void refreshSelectProduct(List<ShoppingCarBeanMultiItem> list, boolean selected, boolean selectAll);
    }

    interface IPresenter {
        void getShoppingCardDetail();

        void getShoppingCarNavigation();

        void getShoppingCarRecommend();

        void deleteShoppingCartProduct(List<Long> skuIdList, int pos);

        void deleteShoppingCartProductByEdit(List<ShoppingCartItemBean> deleteList);

        void clearShoppingCartInvalidProduct(List<ShoppingCartItemBean> invalidList);

        /**
         * The boolean is returned when the call is made. The outcome reaches the view later
         * through refreshSelectProduct, with the same list and flags.
         */
        boolean shoppingCartSelect(List<ShoppingCarBeanMultiItem> list, boolean selected, boolean selectAll);
    }
}
