/*
 * Defines how the after-sale progress page and its presenter talk to each other: loading details
 * by refund number, finding the express company for a tracking number, and sending the return
 * shipment.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;

/**
 * 售后进度详情
 */
public interface IShoppingSaleAfterProgressPresenter {

    interface IView {
        void refreshDetail(ShoppingSaleAfterResultData response);

        void refreshExpressCompanyInfo(ShoppingExpressCompanyBeanData response);

        void refreshRefundSend(ShoppingCommonResultBean response);

        /**
         * Opens the express company picker. No data call on the presenter side matches it.
         */
        void showExpressSelectDialog();
    }

    interface IPresenter {
        void querySaleAfterDetail(String refundNo);

        void queryExpressCompany(String expressNo);

        void shoppingRefundSend(String refundNo, String expressCompanyName, String expressNo);
    }
}
