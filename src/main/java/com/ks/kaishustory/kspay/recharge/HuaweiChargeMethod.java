/*
 * Starts a recharge through the chargeHuawei request. After guard checks, the lazily created
 * PaymentService fetches payment parameters, which are forwarded with the context and trade number
 * to the caller's callback.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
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
 * 功能：华为支付充值
 */
public class HuaweiChargeMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    /**
     * Unlike the Alipay variant, context is neither null-checked nor cast, and the request is not
     * bound to any lifecycle, so the subscription lasts until the request ends. Failed guards
     * return silently, except a missing login, which posts SuspendLoginActivityEvent.
     */
    @SuppressLint("CheckResult")
    public void charge(Context context, String tradeNo, String dataSource,
                       final AbstractPayCallBack mAbstractPayCallBack) {
        if (isFastPay()) return;
        if (TextUtils.isEmpty(tradeNo)) return;
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        mPayMentService.chargeHuawei(tradeNo, dataSource)
                .compose(CustomSchedulers.<HuaweiPayParamData>getInstance().applyDefaultSchedulers())
                .subscribe(huaweiPayData -> {
                    // A null result or callback stops here, and errors end in the empty consumer
                    // without calling back.
                    if (huaweiPayData == null || mAbstractPayCallBack == null) {
                        return;
                    }
                    mAbstractPayCallBack.huaweiPayChargeCallBack(context, huaweiPayData, tradeNo);
                }, (Throwable e) -> {

                });
    }

    /**
     * Creates the service once per instance; later calls reuse it.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
