/*
 * Starts a membership purchase paid through the WeChat app. Before any network work, pay checks
 * the throttle and the package, then creates an IWXAPI and confirms the WeChat app is installed
 * and new enough to pay. After the network and login checks it lazily builds the payment service
 * and sends the request. A non-null response goes to MemberWechatPayCallBack together with the
 * same IWXAPI instance. No Activity is involved, so the subscription is not tied to any lifecycle.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.annotation.SuppressLint;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

public final class MemberBuyWechatPayMethod extends AbstractKsPayMethod {
    /**
     * Null until checkPayMentService runs after every guard passes, then reused by later calls on
     * this instance.
     */
    private PaymentService mPayMentService;
    /**
     * Passed as the type argument of memeberBuyPayRequest.
     */
    private final byte PAY_TYPE = 1;

    @SuppressLint("CheckResult")
    public void pay(MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel, final MemberWechatPayCallBack callBack) {
        // The throttle check runs first, so a quick repeat call exits before an IWXAPI is even
        // created.
        if (isFastPay()) {
            return;
        }
        // A missing package, or a product id of zero or less, returns quietly with no toast.
        if (vipPackageBean == null || vipPackageBean.getProductId() <= 0) {
            return;
        }
        // Built from the application context, since this method takes no Activity; the callback
        // later receives this same instance.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "YOUR_WECHAT_APP_ID");
        // If WeChat is missing, a toast tells the user and the purchase stops before any request.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }
        // The installed WeChat app supports payment only if its API level is at least the SDK's
        // PAY_SUPPORTED_SDK_INT; an older app gets an update toast and the call returns.
        boolean isPaySupported = msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            ToastUtil.showMessage("请更新微信客户端");
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // A logged-out user gets a login prompt event on the bus instead of a request.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();
        // Only the default schedulers are composed here, with no lifecycle binding, so the
        // response can still arrive after the screen that started the payment has gone.
        mPayMentService.memeberBuyPayRequest(vipPackageBean, PAY_TYPE, payChannel).compose(CustomSchedulers.getInstance().<MemberBuyParamData>applyDefaultSchedulers())
                .subscribe(new Consumer<MemberBuyParamData>() {
                               @Override
                               public void accept(MemberBuyParamData paymentParamBean) throws Exception {
                                   if (paymentParamBean != null) {
                                       // With a null callback the request still runs, but its
                                       // result is unused.
                                       if (callBack != null) {
                                           callBack.memberWechatPayCallBack(vipPackageBean, paymentParamBean, payChannel,msgApi);
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    // This error consumer keeps failures away from RxJava's global error handler;
                    // the user sees no message for them.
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
