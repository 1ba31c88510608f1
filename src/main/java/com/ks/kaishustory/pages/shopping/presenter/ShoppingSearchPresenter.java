/*
 * Loads the data for the search start page: requestData asks ShoppingHttpRequestHelper for hot
 * search keys and passes any non-null response to the view's initData.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 搜索初始化页面
 */

public class ShoppingSearchPresenter implements ShoppingSearchContract.Presenter {

    private ShoppingSearchContract.View mView;

    public ShoppingSearchPresenter(ShoppingSearchContract.View view) {
        mView = view;
    }

    @Override
    public void requestData() {
        ShoppingHttpRequestHelper.shoppingSearchHotKeys(new StringCallbackRequestCall<ShoppingSearchBeforeBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSearchBeforeBean response) {
                // A null response is skipped, so the view keeps what it already shows.
                if (response != null) {
                    mView.initData(response);
                }
                return super.onResponse(response);
            }

            // Errors go only to the base callback handling, and the view is not told about the
            // failure.
            @Override
            public void onError(ApiException ex) {
                super.onError(ex);
            }
        });
    }
}
