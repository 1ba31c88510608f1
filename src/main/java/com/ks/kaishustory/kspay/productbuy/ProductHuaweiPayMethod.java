/*
 * Places an order through doOrderHuawei and delivers HuaweiPayParamData to a
 * ProductHuaweiPayCallBack. It takes a plain Context, so this code does not bind the request to
 * any lifecycle. The analytics point is recorded after the bean check but before the network and
 * login checks. Offline or logged-out attempts are therefore still counted.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * @describe 华为支付
 */
public final class ProductHuaweiPayMethod extends AbstractKsPayMethod {

    /**
     * Created on first use by checkService and reused afterwards.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(Context ctx, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee, ProductHuaweiPayCallBack paymentCallBack) {
        if(isFastPay()) {
            return;
        }
        // Rejects a missing bean or a product id of zero or below before anything is recorded.
        if (bean == null || bean.getProductid() <= 0) {
            return;
        }
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(bean.getProductid()), String.valueOf(bean.getRealityprice()), "华为支付");
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        // No bindToLifecycle step here, unlike the Activity-based methods; only the shared default
        // schedulers are applied.
        mPayMentService.doOrderHuawei(bean.getProductid(), bean.addrid, quantify, addr, pa, bean.getSourceCode())
                .compose(CustomSchedulers.<HuaweiPayParamData>getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // Null data or a missing callback ends the flow silently, and so does any
                    // error reaching the empty handler.
                    if (null != data && null != paymentCallBack) {
                        paymentCallBack.productHuaweiPayCallBack(ctx, data, bean, quantify, giftNum, addr, pa, uoMonthlyFee);
                    }
                }, throwable -> {
                });
    }


    /**
     * Lazily creates a PaymentServiceImpl so mPayMentService is set before use.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }

}
