/*
 * Starts a membership purchase for one payment type. pay runs guard checks, creates the payment
 * service on first use, sends the purchase request with a fixed type code and the caller's
 * channel, and hands a non-null response to MemberAliPayCallBack. Each failed guard simply
 * returns, so the callback is never reached and nothing is reported back to the caller.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.functions.Consumer;

public final class MemberBuyAliPayMethod extends AbstractKsPayMethod {
    /**
     * Null until the first pay call that passes every guard; checkPayMentService then creates it
     * once, and later payments from this instance reuse it.
     */
    private PaymentService mPayMentService;
    /**
     * Passed as the second argument of memeberBuyPayRequest on every request from this class.
     */
    private final byte PAY_PYTE = 2;

    @SuppressLint("CheckResult")
    public void pay(final Activity activity, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel, final MemberAliPayCallBack callBack) {
        if (activity == null) {
            return;
        }
        // A missing package, or a product id of zero or below, stops the purchase before any
        // network work.
        if (vipPackageBean == null || vipPackageBean.getProductId() <= 0) {
            return;
        }

        if (isFastPay()) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        // A logged-out user gets a login prompt event posted on the bus instead of a request; this
        // call does not retry after login.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();
        // The activity must be an AbstractLifecycleActivity or this cast throws
        // ClassCastException; composing its lifecycle binding ties the subscription to that
        // activity.
        mPayMentService.memeberBuyPayRequest(vipPackageBean, PAY_PYTE, payChannel).compose(((AbstractLifecycleActivity) activity).<MemberBuyParamData>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().<MemberBuyParamData>applyDefaultSchedulers())
                .subscribe(new Consumer<MemberBuyParamData>() {
                               @Override
                               public void accept(MemberBuyParamData paymentParamBean) throws Exception {
                                   // With a null callback the request is still sent, but its
                                   // response is dropped.
                                   if (paymentParamBean != null && callBack != null) {
                                       callBack.memberAliPayCallBack(activity, paymentParamBean, vipPackageBean, payChannel);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    // Passing an error consumer keeps a failed request from reaching RxJava's
                    // global error handler; the callback is not told of the failure.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    // 检查PaymentService是否已经实例化
    private void checkPayMentService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }


}
