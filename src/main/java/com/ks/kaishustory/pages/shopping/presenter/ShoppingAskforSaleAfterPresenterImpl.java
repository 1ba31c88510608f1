/*
 * Sends the two requests of the after-sale and refund page and hands each result straight to the
 * activity it holds. tradeRefundConfirm loads the item being returned, and tradeRefundApplay
 * submits the request.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingRefund;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingAskForSaleAfterAndRefundActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 申请售后/退款：商品信息与提交申请
 */
public class ShoppingAskforSaleAfterPresenterImpl {

    /**
     * Every callback result is delivered to this activity.
     */
    private final ShoppingAskForSaleAfterAndRefundActivity activity;

    public ShoppingAskforSaleAfterPresenterImpl(ShoppingAskForSaleAfterAndRefundActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a successful response reaches the activity. An error gets only the base callback's
     * handling.
     */
    public void tradeRefundConfirm(String orderItemId) {
        ShoppingHttpRequestHelper.shoppingTradeRefundConfirm(orderItemId, new StringCallbackRequestCall<ShoppingSaleAfterResultData.SkuItemBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSaleAfterResultData.SkuItemBean skuItemBean) {
                activity.shoppingTradeRefund(skuItemBean);
                return super.onResponse(skuItemBean);
            }
        });
    }

    public void tradeRefundApplay(ShoppingRefund refund) {
        ShoppingHttpRequestHelper.tradeRefundApply(refund, new StringCallbackRequestCall<ShoppingRefundResultBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingRefundResultBeanData data) {
                activity.shoppingRefundResult(data);
                return super.onResponse(data);
            }

            // On failure the activity still gets shoppingRefundResult, but with null, so the
            // argument tells it whether the request worked. The base handling runs first.
            @Override
            public void onError(ApiException ex) {
                super.onError(ex);
                activity.shoppingRefundResult(null);
            }
        });
    }
}
