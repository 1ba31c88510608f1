/*
 * Loads the order-confirmation data, the default address and the order-creation result through
 * ShoppingHttpRequestHelper, and hands each parsed result to the view given at construction. Every
 * request method returns false at once, and the real result arrives later in its anonymous
 * StringCallbackRequestCall subclass. Each success handler checks the view for null before
 * updating it. Only the confirm-data request hides the loading indicator, which it does on both
 * success and error, and some error codes also close the screen.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.List;

/**
 * 确认订单界面-订单信息
 */
public class ShoppingOrderConfirmPresenterImpl implements IShoppingOrderConfirmPresenter.IPresenter {

    /**
     * Set once in the constructor and may be null, so every callback checks it before use.
     */
    private final IShoppingOrderConfirmPresenter.IView mView;

    public ShoppingOrderConfirmPresenterImpl(IShoppingOrderConfirmPresenter.IView view){
        this.mView = view;
    }

    @Override
    public boolean getTradeOrderConfirmData(List<ShoppingCartItemBean> skuList, String from) {
        // On success the bottom bar and then the order list are refreshed before the loading
        // indicator is hidden, so the indicator stays up until both parts show the new data.
        ShoppingHttpRequestHelper.shoppingCartOrderConfirm(skuList, new StringCallbackRequestCall<ShoppingConfirmOrderBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingConfirmOrderBeanData shoppingConfirmOrderBeanData) {
                if(mView != null) {
                    mView.refreshBottomView(shoppingConfirmOrderBeanData);
                    mView.refreshOrderList(shoppingConfirmOrderBeanData);
                    mView.dismissLoading();
                }
                return super.onResponse(shoppingConfirmOrderBeanData);
            }

            @Override
            public void onError(ApiException ex) {
                if (mView != null) {
                    mView.dismissLoading();
                }
                // Only the listed error codes close the screen; any other error just hides the
                // indicator and leaves the page open.
                if (ex != null && (ex.getCode() == 5300 || ex.getCode() == 5301 || ex.getCode() == 5302 || ex.getCode() == 5303
                        || ex.getCode() == 5304 || ex.getCode() == 5307 || ex.getCode() == 5309)) {
                    mView.finishSelf();//需要关闭确认订单的界面
                }
            }
        });
        // The return value never reflects the request outcome; the outcome only reaches the view
        // through the callbacks.
        return false;
    }

    @Override
    public boolean queryDefaultAddress() {
        // There is no error override here, so a failed lookup falls back to the base callback and
        // the view keeps whatever address it already shows.
        ShoppingHttpRequestHelper.shoppingQueryDefaultAddress(new StringCallbackRequestCall<ShoppingAddressListData.AddressItem>() {
            @Override
            public PublicUseBean onResponse(ShoppingAddressListData.AddressItem addressItem) {
                if(mView != null) {
                    mView.refreshDefaultAddress(addressItem);
                }
                return super.onResponse(addressItem);
            }
        });
        return false;
    }

    @Override
    public boolean orderCreate(ShoppingOrderCreate payload, boolean isClub) {
        // isClub is passed to the helper unchanged, and whatever result is parsed goes to the view
        // to decide the next step.
        ShoppingHttpRequestHelper.shoppingCreateOrder(payload, isClub, new StringCallbackRequestCall<ShoppingOrderCreateResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderCreateResultBean resultBean) {
                if(mView != null) {
                    mView.refreshOrderCreateResult(resultBean);
                }
                return super.onResponse(resultBean);
            }
        });
        return false;
    }
}
