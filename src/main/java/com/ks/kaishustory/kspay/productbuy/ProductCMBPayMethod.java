/*
 * Places an order through the generic doOrder with the value 14 and hands the PayParamData to a
 * ProductCMBPayCallBack. Unlike ProductAliPayMethod, it records the analytics point first,
 * whenever bean is non-null. That point therefore fires even when a later guard aborts the
 * payment. The remaining guards mirror the sibling methods. The callback needs a non-null result,
 * a non-null clientparam and a non-null callback.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * @describe 一网通支付
 */
public class ProductCMBPayMethod extends AbstractKsPayMethod {

    /**
     * Created lazily by checkPayMentService and kept for later pay calls on this instance.
     */
    private PaymentService mPayMentService;


    @SuppressLint("CheckResult")
    public void pay(Activity activity, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee, ProductCMBPayCallBack cmbPaymentCallBack) {
        // Runs before isFastPay and the network and login checks, so attempts rejected by those
        // guards are still recorded.
        if (bean != null) {
            AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(bean.getProductid()), String.valueOf(bean.getRealityprice()), "招行一网通支付");
        }
        if(isFastPay()) {
            return;
        }
        // Rejects a missing bean or a product id of zero or below; no activity check is made here.
        if (bean == null || bean.getProductid() <= 0) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();
        // 14 is the value passed to doOrder here, while ProductOppoPayMethod passes 12 through the
        // same call. activity must be an AbstractLifecycleActivity for the cast.
        mPayMentService.doOrder(bean.getProductid(), 14, bean.addrid, quantify, addr, pa, bean.getSourceCode())
                .compose(((AbstractLifecycleActivity) activity).<PayParamData>bindToLifecycle())
                .compose(CustomSchedulers.<PayParamData>getInstance().applyDefaultSchedulers())
                .subscribe(payParamData -> {
                    // A result without clientparam is dropped without calling back; failures are
                    // only printed as stack traces.
                    if (null != payParamData && null != payParamData.clientparam) {
                        if (null != cmbPaymentCallBack) {
                            cmbPaymentCallBack.productCMBPayCallBack(activity, payParamData, bean, quantify, giftNum, addr, pa, uoMonthlyFee);
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }


    /**
     * Lazily creates a PaymentServiceImpl so the request above has a service.
     */
    private void checkPayMentService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }

}
