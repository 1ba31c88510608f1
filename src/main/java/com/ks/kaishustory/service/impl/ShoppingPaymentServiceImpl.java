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

    @Override
    public Observable<ShoppingPayParamsResultBean> shoppingTradeOrderPay(int payType, String tempId) {
        return mRepository.shoppingTradeOrderPay(payType, tempId);
    }

    @Override
    public Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String tempId) {
        return mRepository.getPayLimitTime(tempId);
    }

    @Override
    public Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long order) {
        return mRepository.shoppingQueryPayInfo(order);
    }
}
