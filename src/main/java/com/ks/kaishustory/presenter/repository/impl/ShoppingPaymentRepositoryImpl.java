/*
 * Sends shop-trade payment calls through the ShoppingPaymentApiService proxy, fetched from
 * KsShoppingApiManager on each call. The calls start payment of a trade number, read that trade's
 * payment time limit, and query payment info for a numeric order id. Each result goes through
 * CustomResponseTransformer.handleResult first and then the default schedulers, the reverse of the
 * order used by the payment repository.
 */
package com.ks.kaishustory.presenter.repository.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.network.ShoppingPaymentApiService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.presenter.repository.ShoppingPaymentRepository;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShoppingPaymentRepositoryImpl implements ShoppingPaymentRepository {

    private ShoppingPaymentApiService getApiService() {
        return KsShoppingApiManager.getInstance().getProxy(ShoppingPaymentApiService.class);
    }

    /**
     * paySource is fixed at 1 and tempId is sent as tradeNo with the caller's payType; no user id
     * or signature is added to this body.
     */
    @Override
    public Observable<ShoppingPayParamsResultBean> shoppingTradeOrderPay(int payType, String tempId) {
        JSONObject map = new JSONObject();
        map.put("paySource", 1);
        map.put("payType", payType);
        map.put("tradeNo", tempId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        return getApiService().shoppingTradeOrderPay(body)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * The trade number is passed straight to the limit-time endpoint as a parameter, with no JSON
     * body.
     */
    @Override
    public Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String tempId) {


        return getApiService().shoppingTradeOrderLimitTime(tempId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long order) {

        return getApiService().shoppingQueryPayInfo(order)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
