/*
 * Defines how the pay result page and its presenter talk to each other. The presenter queries the
 * payment status by trade number and fetches recommended products, and the view shows each result.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;

/**
 * 支付结果页
 */
public interface IShoppingPayResultPresenter {

    interface IView {
        void refreshRecommendData(ShoppingCartRecommendData notify);

        void refreshPayInfo(ShoppingPayResultData pzPayResultData);
    }

    interface IPresenter {
        void queryPayStatus(String tradeNo);

        void getRecommendData();
    }
}
