/*
 * Drives the product detail screen by chaining requests from the base product info. When valid
 * base data arrives it is rendered, and then the recommendations, the extended detail and the
 * selector are fetched. The cart count is fetched separately. All results are rendered onto the
 * activity, which relieveRelation can detach; every callback checks the activity for null, so
 * responses that arrive after detaching are dropped. The loading dialog is dismissed in the
 * base-info callbacks on success, on network failure and on API error.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailExt;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLiteList;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class ShoppingProductDetailPresenterImpl implements IShoppingProductDetailPresenter.IPresetner {

    /**
     * Cleared by relieveRelation; the null checks in the callbacks rely on this to stop rendering
     * onto a detached activity.
     */
    private ShoppingProductDetailActivity activity;

    public ShoppingProductDetailPresenterImpl(ShoppingProductDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public void relieveRelation() {
        this.activity = null;
    }

    @Override
    public void requestData(long productId) {
        // The two requests run independently, with no ordering between their responses.
        requestBaseInfo(productId);
        //设置购物车数字
        requestCardCount();
    }

    public void requestBaseInfo(long productId) {
        // Returns without any request when the activity is detached or the product id is zero or
        // negative.
        if (this.activity == null)
            return;
        if (productId <= 0L)
            return;
        ShoppingHttpRequestHelper.shoppingProductDetail(productId, new StringCallbackRequestCall<ShoppingPDetailBaseData>() {
            @Override
            public PublicUseBean onResponse(final ShoppingPDetailBaseData detailBaseData) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                    if (detailBaseData != null && detailBaseData.getProductBase() != null) {
                        checkShoppingBuyPhoneBind(detailBaseData);
                        activity.renderUI(detailBaseData);
                        // Recommendations are requested even for invalid products, while the
                        // extended detail and the selector are not.
                        requestRecommendList(detailBaseData.getProductBase());
                        if (!detailBaseData.isInvalide()) {// 商品有效者才请求
                            requestProductDetailExt(detailBaseData.getProductBase());
                            requestSelectorInfoData(detailBaseData.getProductBase().getSelectorId());
                        }
                    }
                }
                return super.onResponse(detailBaseData);
            }

            @Override
            public void netError() {
                super.netError();
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(ApiException ex) {
                // Besides switching to the exception page for code 3500, any error dismisses the
                // loading dialog.
                super.onError(ex);
                // 对错误码3500的处理
                if (ex != null) {
                    int errCode = ex.getCode();
                    if (errCode == 3500 && activity != null)
                        activity.showExceptionPage();
                }
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
            }
        });
    }

    public void requestCardCount() {
        // Needs a login and a non-empty master user id; otherwise the badge is set to 0 at once,
        // with no request.
        if (LoginController.isLogined() && !TextUtils.isEmpty(LoginController.getMasterUserId())) {
            ShoppingHttpRequestHelper.shoppingTrandCardCount(new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
                @Override
                public PublicUseBean onResponse(ShoppingPublicUseBeanString resultBean) {
                    if (activity != null && resultBean != null) {
                        activity.renderSkuNumOnCar(resultBean.getCount());
                    }
                    return super.onResponse(resultBean);
                }
            });
        } else {
            if (activity != null) {
                activity.renderSkuNumOnCar(0);
            }
        }
    }

    private void checkShoppingBuyPhoneBind(ShoppingPDetailBaseData detailBaseData) {
        if (detailBaseData != null && !detailBaseData.isInvalide()) {
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                return;
            }
        }
    }

    public void requestRecommendList(ShoppingPDetailBase detailBase) {
        if (detailBase == null)
            return;
        // Recommendations are keyed by the product id taken from the base info.
        ShoppingHttpRequestHelper.shoppingProductRecommend(detailBase.getProductId(), new StringCallbackRequestCall<ShoppingPDetailProductLiteList>() {
            @Override
            public PublicUseBean onResponse(ShoppingPDetailProductLiteList productLiteListBean) {
                if (activity != null && productLiteListBean != null) {
                    activity.renderRecommendUI(productLiteListBean.getResultList());
                }
                return super.onResponse(productLiteListBean);
            }
        });
    }

    public void requestProductDetailExt(ShoppingPDetailBase detailBase) {
        if (detailBase == null)
            return;
        ShoppingHttpRequestHelper.shoppingProductDetailExt(detailBase.getProductId(), new StringCallbackRequestCall<ShoppingPDetailExt>() {
            @Override
            public PublicUseBean onResponse(ShoppingPDetailExt pDetailExt) {
                if (activity != null && pDetailExt != null) {
                    activity.renderProductExtUI(pDetailExt);
                }
                return super.onResponse(pDetailExt);
            }
        });
    }

    public void requestSelectorInfoData(long selectorId) {
        // A selector id of zero or less renders an empty selector right away instead of sending a
        // request.
        if (selectorId <= 0) {
            if (activity != null) {
                activity.renderShoppingSelectorView(null);
            }
            return;
        }
        ShoppingHttpRequestHelper.shoppingProductSelectorInfo(selectorId, new StringCallbackRequestCall<ShoppingSelector>() {
            @Override
            public PublicUseBean onResponse(ShoppingSelector selectorBean) {
                // A response that is not OK leaves the selector view untouched, whereas an error
                // below renders it empty.
                if (selectorBean != null && selectorBean.isOK()) {
                    if (activity != null) {
                        activity.renderShoppingSelectorView(selectorBean);
                    }
                }
                return super.onResponse(selectorBean);
            }

            @Override
            public void onError(ApiException ex) {
                super.onError(ex);
                if (activity != null) {
                    activity.renderShoppingSelectorView(null);
                }
            }
        });
    }
}
