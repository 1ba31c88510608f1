/*
 * Places a member gift-card order with OPPO_PAY_TYPE and passes the returned order data to
 * MemberGiftOppoPayCallBack. pay checks throttling, arguments, network and login, in that order,
 * returning early on the first failure. It then records analytics labelled for this channel and
 * requests the order from a lazily created PaymentService. The callback continues with payment. A
 * failed request shows a toast.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.app.Activity;

import android.annotation.SuppressLint;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * 会员礼品卡OPPO支付：下单后把订单交给回调
 */
public class MemberGiftOppoPayMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(Activity activity, MemberGiftCardBuyBean paymentParam, int count, MemberGiftOppoPayCallBack callBack) {
        // Silent return: the user sees nothing when a tap is throttled, an argument is null, or
        // the product id is not positive.
        if (isFastPay() || activity == null || paymentParam == null || paymentParam.getProductId() <= 0) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!UserInfoCenterBridge.isLogined()) {
            // A login event is posted and the purchase stops. It is not resumed after login.
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentParam.getProductId()), String.valueOf(paymentParam.getRealityPrice()), "OPPO支付");
        checkService();
        // Count and card design fields go to the service as given. Results are delivered through
        // the app's default schedulers.
        mPayMentService.getOrderMemberGiftBuy(paymentParam.getProductId(), OPPO_PAY_TYPE, count, paymentParam.getCoverid(), paymentParam.getCoverurl(), paymentParam.getFacecoverurl(), paymentParam.getMessege(), paymentParam.getSourceCode())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // Nothing happens with the created order if the data or the callback is null.
                    if (data != null && callBack != null) {
                        callBack.memberGiftOppoPayCallBack(activity, data, paymentParam, count);
                    }
                }, e -> {
                    ToastUtil.showMessage("下单失败，请稍后重试");
                });
    }

    /**
     * Lazy, one-time creation of the service for this instance.
     */
    private void checkService() {
        if (null == mPayMentService) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
