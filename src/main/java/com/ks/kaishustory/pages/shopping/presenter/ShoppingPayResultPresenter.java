/*
 * Queries the payment status by trade number and fetches recommended products, sending each to the
 * view with one request.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 支付结果页：支付状态与推荐商品
 */
public class ShoppingPayResultPresenter implements IShoppingPayResultPresenter.IPresenter {

    private final IShoppingPayResultPresenter.IView mView;

    public ShoppingPayResultPresenter(IShoppingPayResultPresenter.IView view) {
        this.mView = view;
    }

    @Override
    public void queryPayStatus(String tradeNo) {
        ShoppingHttpRequestHelper.queryOrderPayStatus(tradeNo, new StringCallbackRequestCall<ShoppingPayResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingPayResultData payResultData) {
                // Pay info is passed on even when null, so the view must handle a missing result.
                if (mView != null) {
                    mView.refreshPayInfo(payResultData);
                }
                return super.onResponse(payResultData);
            }
        });
    }

    @Override
    public void getRecommendData() {
        ShoppingHttpRequestHelper.getPayResultRecommendProduct(new StringCallbackRequestCall<ShoppingCartRecommendData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCartRecommendData data) {
                // Unlike pay info, recommendations are passed on only when present.
                if (mView != null && data != null) {
                    mView.refreshRecommendData(data);
                }
                return super.onResponse(data);
            }
        });
    }
}
