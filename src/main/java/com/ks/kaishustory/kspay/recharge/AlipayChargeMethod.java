/*
 * Starts an Alipay recharge for an existing trade number. After a chain of guard checks it asks
 * PaymentService for Alipay parameters and hands them to the caller's AbstractPayCallBack, which
 * carries out the payment. The service is created lazily on first use and reused by later calls on
 * the same instance.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * 功能：支付宝充值
 */
public class AlipayChargeMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    /**
     * Each guard returns silently except the login check, which posts SuspendLoginActivityEvent so
     * another component can react. context must be an AbstractLifecycleActivity, because the
     * request is bound to its lifecycle and the cast throws otherwise.
     */
    @SuppressLint("CheckResult")
    public void charge(Activity context, String tradeNo, String leadMethod, String dataSource,
                       final AbstractPayCallBack mAlipayCallBack) {

        if (context == null) return;
        if (TextUtils.isEmpty(tradeNo)) return;
        if (isFastPay()) return;
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        mPayMentService.chargeAli(tradeNo, dataSource)
                .compose(((AbstractLifecycleActivity) context).bindToLifecycle())
                .compose(CustomSchedulers.<AliPayParamData>getInstance().applyDefaultSchedulers())
                .subscribe((aliPayParamData) -> {
                    // A null result or a null callback ends the flow. Request errors go to the
                    // empty error consumer, so the callback is not reached in that case either.
                    if (aliPayParamData == null || mAlipayCallBack == null) {
                        return;
                    }
                    mAlipayCallBack.aliPayChargeCallBack(aliPayParamData, context, tradeNo, leadMethod);
                }, (Throwable e) -> {
                });
    }

    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
