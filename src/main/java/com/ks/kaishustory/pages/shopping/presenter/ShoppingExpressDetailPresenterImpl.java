/*
 * Requests parcel tracking details for a trade number and mobile, and passes them to the activity
 * until onDestory clears it.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.content.Context;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.pages.shopping.ShoppingExpressDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 订单跟踪：物流详情
 */
public class ShoppingExpressDetailPresenterImpl {

    /**
     * Not final, because onDestory sets it to null.
     */
    private ShoppingExpressDetailActivity activity;

    public ShoppingExpressDetailPresenterImpl(ShoppingExpressDetailActivity activity) {
        this.activity = activity;
    }

    public void getExpressDetailData(Context context, String tradeNo, String mobile) {
        ShoppingHttpRequestHelper.shoppingExpressDetail(tradeNo, mobile, new StringCallbackRequestCall<ShoppingExpress>() {
            @Override
            public PublicUseBean onResponse(ShoppingExpress express) {
                // A response that arrives after onDestory is dropped.
                if (activity != null) {
                    activity.renderUI(express);
                }
                return super.onResponse(express);
            }
        });
    }

    /**
     * Call this when the activity is destroyed so that late responses no longer reach it.
     */
    public void onDestory() {
        activity = null;
    }
}
