/*
 * Places an order through doOrderWechat and passes the WePayParamData plus an IWXAPI to a
 * ProductWechatPayCallBack. pay takes no Context; it builds the IWXAPI from BaseBridgeApp's
 * context. Besides the shared guards, it stops with a toast when the client app is not installed
 * or reports a supported API level below a fixed threshold. Only then does it record the analytics
 * point and send the request, which is not bound to a lifecycle.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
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

/**
 * @describe 微信支付
 */
public final class ProductWechatPayMethod extends AbstractKsPayMethod {

    /**
     * Created lazily by checkService and reused by later calls.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee, ProductWechatPayCallBack paymentCallBack) {
        if(isFastPay()) {
            return;
        }
        // Rejects a missing bean or a product id of zero or below.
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
        checkService();
        // A new IWXAPI is created on each pay call and captured by the success lambda, so the
        // callback receives the same instance that passed the checks.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "YOUR_WECHAT_APP_ID");
        // Missing client: the user is prompted to install it and no order is placed.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }
        int wxSdkVersion = iwxapi.getWXAppSupportAPI();
        // Values below this threshold stop the payment with an update prompt; equal or higher
        // values proceed.
        if (wxSdkVersion < 570425345) {
            ToastUtil.showMessage("请更新微信客户端");
            return;
        }

        // Recorded only after the client checks pass, so missing or outdated clients are not
        // counted.
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(bean.getProductid()), String.valueOf(bean.getRealityprice()), "微信支付");
        mPayMentService.doOrderWechat(bean.getProductid(), bean.addrid, quantify, addr, pa, bean.getSourceCode())
                .compose(CustomSchedulers.<WePayParamData>getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // Null data, a missing callback or any error ends the flow without further
                    // feedback.
                    if (null != data && null != paymentCallBack) {
                        paymentCallBack.productWechatPayCallBack(bean, data, quantify, giftNum, addr, pa, uoMonthlyFee, iwxapi);
                    }
                }, throwable -> {
                });
    }


    /**
     * Lazily creates a PaymentServiceImpl so the request has a service.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }

}
