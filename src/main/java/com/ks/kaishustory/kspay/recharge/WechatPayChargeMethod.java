/*
 * Starts a WeChat recharge. It first uses the WeChat SDK to check that the client is installed and
 * new enough, showing a toast if not. It then runs the shared guards, fetches WeChat parameters
 * from the lazily created PaymentService and passes them, with the IWXAPI instance built here, to
 * the caller's callback.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能：微信支付充值
 */
public class WechatPayChargeMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void charge(String tradeNo, String leadMethod, String dataSource,
                       final AbstractPayCallBack mWechatPayCallBack) {

        if (TextUtils.isEmpty(tradeNo)) return;
        // A new IWXAPI is built from the application context on every call, and this same instance
        // is later handed to the callback along with the parameters.
        final IWXAPI api = WXAPIFactory.createWXAPI(BaseBridgeApp.context, "YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.isWXAppInstalled();
        if (!isPaySupported) {
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }
        // 微信客户端支持支付的最低 SDK 版本
        boolean isPaySupportedAPi = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupportedAPi) {
            ToastUtil.showMessage("请更新微信客户端");
            return;
        }
        // The client checks run before the isFastPay, network and login guards, so a missing or
        // outdated client is reported by toast even when a later guard would fail. The later
        // guards return silently, except login, which posts SuspendLoginActivityEvent.
        if (isFastPay()) return;
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        mPayMentService.chargeWechat(tradeNo, dataSource)
                .compose(CustomSchedulers.<WePayParamData>getInstance().applyDefaultSchedulers())
                .subscribe((wePayParamData) -> {
                    // Only the callback is null-checked here; request errors end in the empty
                    // consumer without calling it.
                    if (mWechatPayCallBack == null) {
                        return;
                    }
                    mWechatPayCallBack.wechatPayChargeCallBack(wePayParamData, tradeNo, leadMethod, api);
                }, (Throwable e) -> {
                });
    }

    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
