/*
 * Loads after-sale details, looks up the express company for a tracking number, and submits the
 * return shipment, passing each result to the view. The methods handle errors differently: a
 * failed detail request shows an empty detail, a failed lookup opens the picker, and a failed send
 * gets only base handling.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 售后进度详情：售后单详情、按单号查快递公司、寄回商品
 */
public class ShoppingSaleAfterProgressPresenter implements IShoppingSaleAfterProgressPresenter.IPresenter {

    private final IShoppingSaleAfterProgressPresenter.IView mView;

    public ShoppingSaleAfterProgressPresenter(IShoppingSaleAfterProgressPresenter.IView view) {
        this.mView = view;
    }

    @Override
    public void querySaleAfterDetail(String refundNo) {
        ShoppingHttpRequestHelper.tradeRefundDetail(refundNo, new StringCallbackRequestCall<ShoppingSaleAfterResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingSaleAfterResultData response) {
                // The response is passed on even when null.
                if (mView != null) {
                    mView.refreshDetail(response);
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException ex) {
                // After base handling, a failure refreshes the detail with null, so the view sees
                // the same value as for a null response.
                super.onError(ex);
                if (mView != null) {
                    mView.refreshDetail(null);
                }
            }
        });
    }

    @Override
    public void queryExpressCompany(String expressNo) {
        ShoppingHttpRequestHelper.queryExpressCompanyByNo(expressNo, new StringCallbackRequestCall<ShoppingExpressCompanyBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingExpressCompanyBeanData response) {
                // The response is passed on even when null.
                if (mView != null) {
                    mView.refreshExpressCompanyInfo(response);
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException ex) {
                // When the lookup fails, the express company picker opens so a company can be
                // chosen there.
                super.onError(ex);
                if (mView != null) {
                    mView.showExpressSelectDialog();
                }
            }
        });
    }

    @Override
    public void shoppingRefundSend(String refundNo, String expressCompanyName, String expressNo) {
        // There is no onError override here, so a failed send gets only base handling and the view
        // is not told.
        ShoppingHttpRequestHelper.shoppingRefundSend(refundNo, expressCompanyName, expressNo, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                // The response is passed on even when null.
                if (mView != null) {
                    mView.refreshRefundSend(response);
                }
                return super.onResponse(response);
            }
        });
    }
}
