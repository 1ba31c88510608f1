/*
 * Declares three Retrofit calls for paying a mall order. One POST returns the nested
 * WechatPayParamBondsResult type, and two GETs are keyed by a trade number string or a numeric
 * order id.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商城订单支付：支付参数、支付剩余时间、支付方式
 */
public interface ShoppingPaymentApiService {

    @POST("/mall/pay/trade/order/pay")
    Observable<PublicUseBean<ShoppingPayParamsResultBean.WechatPayParamBondsResult>> shoppingTradeOrderPay(@Body RequestBody body);

    @GET("/mall/pay/trade/order/limit/time")
    Observable<PublicUseBean<ShoppingOrderLimitTimeBeanData>> shoppingTradeOrderLimitTime(@Query("tradeNo") String tradeNo);

    /**
     * The order id is a long, so Retrofit sends its decimal form as the order query parameter.
     */
    @GET("/mall/pay/info")
    Observable<PublicUseBean<ShoppingPayInfoResultBean>> shoppingQueryPayInfo(@Query("order") long order);
}
