/*
 * Starts a membership purchase for one payment type. pay checks the activity, the throttle, the
 * package, the network and the login state, in that order. It then lazily builds the payment
 * service, sends the request with PAY_TYPE and the caller's channel, and passes a non-null
 * response to MemberHuaweiPayCallBack. A failed check returns without calling back.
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

public final class MemberBuyHuaWeiPayMethod extends AbstractKsPayMethod {
    /**
     * Built on demand by checkPayMentService the first time pay gets past its guards, then kept
     * for later calls on this instance.
     */
    private PaymentService mPayMentService;
    /**
     * Sent as the type argument of memeberBuyPayRequest with each request from this class.
     */
    private final byte PAY_TYPE = 8;

    @SuppressLint("CheckResult")
    public void pay(final Activity activity, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel, final MemberHuaweiPayCallBack callBack) {
        if (activity == null) {
            return;
        }
        if (isFastPay()) {
            return;
        }
        // A package whose product id is zero or negative is rejected, just as a null package is.
        if (vipPackageBean == null || vipPackageBean.getProductId() <= 0) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // A logged-out user triggers a login prompt event on the bus; the request is not sent.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();
        // The cast requires an AbstractLifecycleActivity and throws ClassCastException otherwise;
        // the lifecycle binding scopes the subscription to that activity.
        mPayMentService.memeberBuyPayRequest(vipPackageBean, PAY_TYPE, payChannel).compose(((AbstractLifecycleActivity) activity).<MemberBuyParamData>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().<MemberBuyParamData>applyDefaultSchedulers())
                .subscribe(new Consumer<MemberBuyParamData>() {
                               @Override
                               public void accept(MemberBuyParamData paymentParamBean) throws Exception {
                                   // Both the response and the callback must be non-null;
                                   // otherwise the result is discarded.
                                   if (paymentParamBean != null && callBack != null) {
                                       callBack.memberHuaweiPayCallBack(activity, paymentParamBean, vipPackageBean, payChannel);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    // An error consumer is present so that RxJava does not route a failure to its
                    // global error handler; failures end here with no callback.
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
