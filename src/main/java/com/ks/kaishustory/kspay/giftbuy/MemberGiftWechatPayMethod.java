/*
 * Places a WeChat Pay order for a member gift card. pay runs a chain of guards: repeat-click
 * throttle, valid product, network, login, and a WeChat client that is installed and new enough.
 * It then records an analytics event, asks PaymentService for the order, and hands the result to
 * the caller's callback together with the IWXAPI it created. checkService creates the service on
 * first use, and later calls on the same instance reuse it.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.annotation.SuppressLint;

import com.ks.kaishustory.BaseBridgeApp;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MemberGiftWechatPayMethod extends AbstractKsPayMethod{

    private PaymentService mPayMentService;

    /**
     * 支付
     * @param paymentParam 礼品卡购买参数
     * @param paytype 支付类型
     */
    @SuppressLint("CheckResult")
    public void pay(MemberGiftCardBuyBean paymentParam, int paytype, MemberGiftWechatPayCallBack callBack){
        // isFastPay runs first and stamps the time even when a later guard returns, so any early
        // return below still blocks the next call on this instance for 8 seconds. A null bean or a
        // product id of zero or less ends silently.
        if(isFastPay() || paymentParam == null || paymentParam.getProductId() <= 0)return;

        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }

        // When no one is logged in, a SuspendLoginActivityEvent is posted on the event bus and no
        // order is placed.
        if(!UserInfoCenterBridge.isLogined()){
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "WECHAT_APP_ID_PLACEHOLDER");
        //判断是否安装微信客户端
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }
        //判断是否支持支付功能
        final boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            ToastUtil.showMessage("请更新微信客户端");
            return;
        }
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentParam.getProductId()),String.valueOf(paymentParam.getRealityPrice()),"微信支付");
        checkService();
        // Quantity is always 1. A null result is dropped, and the error branch only shows a toast,
        // so the callback is not invoked when ordering fails.
        mPayMentService.getOrderMemberGiftBuy(paymentParam.getProductId(), 1, paytype, paymentParam.getCoverid(), paymentParam.getCoverurl(), paymentParam.getFacecoverurl(),paymentParam.getMessege(),paymentParam.getSourceCode())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data == null) return;
                    if (null != callBack) {
                        callBack.memberGiftWechatPayCallBack(data, paymentParam, paytype, iwxapi);
                    }
                }, e -> {
                    ToastUtil.showMessage("下单失败，请稍后重试");
                });
    }

    /**
     * 校验服务
     */
    private void checkService() {
        if (null == mPayMentService) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
