/*
 * Places an order through doOrderAli and passes the returned AliPayParamData to a
 * ProductAliPayCallBack. pay runs a chain of guard checks. Each guard returns silently, except the
 * login check, which posts a SuspendLoginActivityEvent first. Once the guards pass, it lazily
 * creates the PaymentService, records an analytics point and subscribes to the order request bound
 * to the activity's lifecycle. The callback runs only for a non-null result and a non-null
 * callback.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * @describe 支付宝支付
 */
public final class ProductAliPayMethod extends AbstractKsPayMethod {

    /**
     * Created on first use by checkService and reused by later pay calls on the same instance.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(Activity activity, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee, ProductAliPayCallBack paymentCallBack) {
        if(isFastPay()) {
            return;
        }
        // A missing activity or bean, or a product id of zero or below, stops here before any
        // analytics or request.
        if (activity == null || bean == null || bean.getProductid() <= 0) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // The only guard with a visible effect: it posts the login event instead of placing the
        // order.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(bean.getProductid()), String.valueOf(bean.getRealityprice()), "支付宝");
        // The cast requires activity to be an AbstractLifecycleActivity, and bindToLifecycle ties
        // the subscription to that activity.
        mPayMentService.doOrderAli(bean.getProductid(), bean.addrid, quantify, addr, pa, bean.getSourceCode())
                .compose(((AbstractLifecycleActivity) activity).<AliPayParamData>bindToLifecycle())
                .compose(CustomSchedulers.<AliPayParamData>getInstance().applyDefaultSchedulers())
                .subscribe(aliPayParamData -> {
                    // Errors from the request reach the empty handler below and produce no
                    // callback.
                    if (null != aliPayParamData && null != paymentCallBack) {
                        paymentCallBack.productAliPayCallBack(activity, aliPayParamData, bean, quantify, giftNum, addr, pa, uoMonthlyFee);
                    }
                }, throwable -> {
                });
    }


    /**
     * Lazily creates a PaymentServiceImpl so the field is non-null before the request is built.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }

}
