/*
 * For a mall order, pay asks ShoppingPaymentService for Alipay parameters by trade order number
 * and hands the bean to the callback, which starts the actual payment. A failed request shows a
 * retry toast. Empty input, a repeated tap or no network returns silently.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.service.ShoppingPaymentService;
import com.ks.kaishustory.service.impl.ShoppingPaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * 商城订单支付宝支付：向服务端取支付参数后交给回调
 */
public class ShoppingAliPayMethod extends AbstractKsPayMethod {

    /**
     * Created lazily inside pay and reused by later calls on the same instance.
     */
    private ShoppingPaymentService mPayMentService;

    public void pay(Activity activity, String tradeOrderNo, ShoppingAliPayCallBack callBack) {
        if (TextUtils.isEmpty(tradeOrderNo) || activity == null) {
            return;
        }
        if (isFastPay()) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (mPayMentService == null) {
            mPayMentService = new ShoppingPaymentServiceImpl();
        }
        // The activity must be an AbstractLifecycleActivity for the lifecycle binding. Unlike the
        // recharge flows, no scheduler transformer is composed here.
        mPayMentService.shoppingTradeOrderPay(ALI_PAY_TYPE, tradeOrderNo)
                .compose(((AbstractLifecycleActivity) activity).<ShoppingPayParamsResultBean>bindToLifecycle())
                .subscribe(bean -> {
                    // A null callback just drops the parameters; the error toast fires only when
                    // the request itself fails.
                    if (callBack != null) {
                        callBack.shoppingAliPayCallBack(activity, bean);
                    }
                }, throwable -> {
                    ToastUtil.showMessage("支付失败，请稍后重试");
                });
    }
}
