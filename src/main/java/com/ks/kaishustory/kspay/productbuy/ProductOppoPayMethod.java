/*
 * Places an order through doOrder with the value 12 and hands the PayParamData to a
 * ProductOppoPayCallBack. Its guard order differs from the sibling methods. The analytics point
 * comes first, then the network and login checks, and only then isFastPay and bean validity. As a
 * result, a logged-out user with an invalid bean is still sent to login. The callback needs a
 * non-null result, a non-null clientparam and a non-null callback.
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
 * @describe oppo支付
 */
public final class ProductOppoPayMethod extends AbstractKsPayMethod {

    /**
     * Created lazily by checkPayMentService and kept for later pay calls.
     */
    private PaymentService mPayMentService;


    @SuppressLint("CheckResult")
    public void pay(Activity activity, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee, ProductOppoPayCallBack paymentCallBack) {
        // Runs before every guard whenever bean is non-null, so aborted attempts are still
        // recorded.
        if (bean != null) {
            AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(bean.getProductid()), String.valueOf(bean.getRealityprice()), "oppo支付");
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // Checked only after the network and login checks, unlike the other methods.
        if(isFastPay()) {
            return;
        }
        // Bean validity is checked last here; a missing bean or a product id of zero or below
        // stops the flow.
        if (bean == null || bean.getProductid() <= 0) {
            return;
        }
        checkPayMentService();
        // activity must be an AbstractLifecycleActivity; the subscription is bound to its
        // lifecycle.
        mPayMentService.doOrder(bean.getProductid(), 12, bean.addrid, quantify, addr, pa, bean.getSourceCode())
                .compose(((AbstractLifecycleActivity) activity).<PayParamData>bindToLifecycle())
                .compose(CustomSchedulers.<PayParamData>getInstance().applyDefaultSchedulers())
                .subscribe(payParamData -> {
                    // A result without clientparam, or a missing callback, ends the flow without a
                    // call; errors reach an empty handler.
                    if (null != payParamData && null != payParamData.clientparam) {
                        if (null != paymentCallBack) {
                            paymentCallBack.productOppoPayCallBack(activity, payParamData, bean, quantify, giftNum, addr, pa, uoMonthlyFee);
                        }
                    }
                }, throwable -> {
                });
    }


    /**
     * Lazily creates a PaymentServiceImpl for the request.
     */
    private void checkPayMentService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
