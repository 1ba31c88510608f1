/*
 * Declares shopping checkout payment calls as RxJava Observables: pay parameters by pay type and
 * temp id, the pay time limit for a temp id, and pay info by numeric order.
 */
package com.ks.kaishustory.service;

import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;

import io.reactivex.Observable;

public interface ShoppingPaymentService {

    Observable<ShoppingPayParamsResultBean.WechatPayParamBondsResult> shoppingTradeOrderPay(int payType, String tempId);

    Observable<ShoppingOrderLimitTimeBeanData> getPayLimitTime(String tempId);

    Observable<ShoppingPayInfoResultBean> shoppingQueryPayInfo(long order);
}
