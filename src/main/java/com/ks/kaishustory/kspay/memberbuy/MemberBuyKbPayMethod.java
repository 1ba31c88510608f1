/*
 * Starts a membership purchase for one payment type. pay rejects the call on a null activity, a
 * throttled repeat, a bad package, no network or no login, then lazily creates the payment
 * service. It sends the request with PAY_TYPE and the caller's channel, and gives a non-null
 * response to MemberKbPayCallBack. None of the early returns reports anything to the callback.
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

public final class MemberBuyKbPayMethod extends AbstractKsPayMethod {
    /**
     * Left null until pay passes all its checks; checkPayMentService then creates it, and it is
     * reused afterwards.
     */
    private PaymentService mPayMentService;
    /**
     * Given to memeberBuyPayRequest as the type argument on each call.
     */
    private final byte PAY_TYPE = 4;

    @SuppressLint("CheckResult")
    public void pay(final Activity activity, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel, final MemberKbPayCallBack callBack) {
        if (activity == null) {
            return;
        }
        if (isFastPay()) {
            return;
        }
        // A null package, or one whose product id is below 1, ends the call.
        if (vipPackageBean == null || vipPackageBean.getProductId() <= 0) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // Without a login, a login prompt event is posted on the bus and the purchase stops.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();
        // The activity must be an AbstractLifecycleActivity, otherwise the cast throws
        // ClassCastException; the lifecycle binding keeps the subscription tied to it.
        mPayMentService.memeberBuyPayRequest(vipPackageBean, PAY_TYPE, payChannel).compose(((AbstractLifecycleActivity) activity).<MemberBuyParamData>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().<MemberBuyParamData>applyDefaultSchedulers())
                .subscribe(new Consumer<MemberBuyParamData>() {
                               @Override
                               public void accept(MemberBuyParamData paymentParamBean) throws Exception {
                                   // If the response or the callback is null, the result is
                                   // silently dropped.
                                   if (paymentParamBean != null && callBack != null) {
                                       callBack.memberKbPayCallBack(activity, paymentParamBean, vipPackageBean, payChannel);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    // Supplying this error consumer keeps failures away from RxJava's global error
                    // handler; the callback never learns of them.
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
