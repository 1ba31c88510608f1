/*
 * Starts a membership purchase for one payment type. pay runs guard checks, lazily builds the
 * payment service, and sends the purchase request with type code 14 and the caller's channel. It
 * then forwards the response to MemberCMBPayCallBack, but only when the response carries client
 * parameters. Every rejected guard returns quietly without a callback.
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

public class MemberBuyCmbPayMethod extends AbstractKsPayMethod {

    /**
     * Stays null until checkPayMentService runs inside pay, then is reused by later payments from
     * this same object.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(final Activity activity, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel, final MemberCMBPayCallBack callBack) {
        if (activity == null) {
            return;
        }
        // This throttle check comes before the package check here, so a repeated tap returns
        // before the package is examined.
        if (isFastPay()) {
            return;
        }

        // A null package or a product id that is not positive ends the call with no request.
        if (vipPackageBean == null || vipPackageBean.getProductId() <= 0) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // When not logged in, a login prompt event goes onto the bus and no purchase request is
        // made.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();
        // Type code 14 is written inline rather than held in a field. The activity must extend
        // AbstractLifecycleActivity or the cast fails with ClassCastException.
        mPayMentService.memeberBuyPayRequest(vipPackageBean, 14, payChannel).compose(((AbstractLifecycleActivity) activity).<MemberBuyParamData>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().<MemberBuyParamData>applyDefaultSchedulers())
                .subscribe(new Consumer<MemberBuyParamData>() {
                               @Override
                               public void accept(MemberBuyParamData paymentParamBean) throws Exception {
                                   // Unlike the other methods in this package, this one also
                                   // requires clientparam; a response without it is ignored
                                   // silently.
                                   if (paymentParamBean != null && paymentParamBean.clientparam != null) {
                                       // A null callback means the request runs but its result
                                       // goes nowhere.
                                       if (callBack != null) {
                                           callBack.memberCMBPayCallBack(activity, paymentParamBean, vipPackageBean, payChannel);
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    // An error consumer is supplied so that RxJava does not pass a failed request
                    // to its global error handler; nothing else happens on failure.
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
