/*
 * Fetches a selector's profile and the products they recommend, each through its own asynchronous
 * ShoppingHttpRequestHelper call, and hands each result to the held activity. The two requests are
 * independent, so either may answer first, and the activity is the only state they share.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.pages.shopping.ShoppingSelectorDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 选品官详情：选品官信息与其推荐的商品
 */
public class ShoppingSelectorDetailPresenterImpl {

    private final ShoppingSelectorDetailActivity activity;

    public ShoppingSelectorDetailPresenterImpl(ShoppingSelectorDetailActivity activity) {
        this.activity = activity;
    }

    public void requestSelectorInfoData(long selectorId) {
        ShoppingHttpRequestHelper.shoppingProductSelectorInfo(selectorId, new StringCallbackRequestCall<ShoppingSelector>() {
            @Override
            public PublicUseBean onResponse(ShoppingSelector selector) {
                // A null profile is dropped, so the activity keeps whatever it already shows.
                if (selector != null) {
                    activity.refreshSelectorInfo(selector);
                }
                // Defers to the base callback for the value returned to the helper.
                return super.onResponse(selector);
            }
        });
    }

    public void requestSelectorRecommendData(long selectorId) {
        ShoppingHttpRequestHelper.shoppingProductSelectorRecommend(selectorId, new StringCallbackRequestCall<ShoppingSelectorProductData>() {
            @Override
            public PublicUseBean onResponse(ShoppingSelectorProductData productData) {
                // Unlike the profile callback, this passes the result on without a null check, so
                // the activity receives whatever the helper delivers.
                activity.refreshSelectorRecommendData(productData);
                return super.onResponse(productData);
            }
        });
    }
}
