/*
 * Recharges the balance through the OPPO channel. charge runs the same guards as the CMB flow,
 * then requests charge parameters with OPPO_PAY_TYPE. A non-null result goes to
 * oppoPayChargeCallBack together with the original payMoney string.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.ChargePayResultParam;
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
 * 功能：OPPO支付充值
 */
public class OppoPayChargeMethod extends AbstractKsPayMethod {

    /**
     * Created on first use by checkService and reused by later charges on the same instance.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void charge(Activity context, String payMoney, String exchangeKb, String dataSource,
                       final AbstractPayCallBack mAbstractPayCallBack) {
        // Every guard returns silently, so a skipped charge reaches no callback.
        if (context == null) return;
        if (TextUtils.isEmpty(payMoney)) return;
        if (isFastPay()) return;
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        // A logged-out user gets a login event on the bus instead of a charge.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        // The context must be an AbstractLifecycleActivity for the lifecycle binding; any other
        // Activity makes the cast throw.
        mPayMentService.charge(payMoney, OPPO_PAY_TYPE, dataSource)
                .compose(((AbstractLifecycleActivity) context).<ChargePayResultParam>bindToLifecycle())
                .compose(CustomSchedulers.<ChargePayResultParam>getInstance().applyDefaultSchedulers())
                .subscribe(chargePayResultParam -> {
                    if (chargePayResultParam == null || mAbstractPayCallBack == null) {
                        return;
                    }
                    // Unlike the CMB flow, the callback gets the requested amount string rather
                    // than the activity.
                    mAbstractPayCallBack.oppoPayChargeCallBack(chargePayResultParam, payMoney);
                }, (Throwable e) -> {
                });
    }

    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
