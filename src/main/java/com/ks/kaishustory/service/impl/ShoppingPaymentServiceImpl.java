/*
 * Implements ShoppingPaymentService over a ShoppingPaymentRepositoryImpl. The time-limit and
 * pay-info calls pass through unchanged, while the trade-order pay call narrows the repository's
 * result with an RxJava cast.
 */
package com.ks.kaishustory.service.impl;

import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.presenter.repository.ShoppingPaymentRepository;
import com.ks.kaishustory.presenter.repository.impl.ShoppingPaymentRepositoryImpl;
import com.ks.kaishustory.service.ShoppingPaymentService;

import io.reactivex.Observable;

public class ShoppingPaymentServiceImpl implements ShoppingPaymentService {

    private ShoppingPaymentRepository mRepository = new ShoppingPaymentRepositoryImpl();

    /**
     * If an emitted item is not a WechatPayParamBondsResult, cast signals a ClassCastException
     * through onError instead of emitting the wrong type.
     */
    @Override
    public Observable<ShoppingPayParamsResultBean.WechatPayParamBondsResult> shoppingTradeOrderPay(int payType, String tempId) {
        // The API service parses each reply as WechatPayParamBondsResult, which every pay type's fields fit.
        return mRepository.shoppingTradeOrderPay(payType, tempId).cast(ShoppingPayParamsResultBean.WechatPayParamBondsResult.class);
    }

    @Override
    public Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String tempId) {
        return mRepository.getPayLimitTime(tempId);
    }

    /**
     * The order is a long here, unlike the String temp id that the other two calls take.
     */
    @Override
    public Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long order) {
        return mRepository.shoppingQueryPayInfo(order);
    }
}
