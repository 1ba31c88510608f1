/*
 * Lets a web page start a payment. pay reads payType and clientparam from the page's JSON,
 * converts clientparam to the matching parameter class, and dispatches to WeChat, Alipay or
 * CMBPayEntryActivity. Early failures and the Alipay outcome go back to the page as an
 * H5PayFinishEvent on the bus. WeChat results arrive later through the entry activity, and CMB
 * outcomes are left to the launched activity. A single lazily created instance is shared, and its
 * main-thread handler carries Alipay results back to the UI thread.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.kspayimpl.CMBPayEntryActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * H5 页面直接调起支付：页面给出支付方式和下单后的支付参数，结果以 H5PayFinishEvent 回给页面
 * payType：1 微信，2 支付宝，14 招行（与 AbstractKsPayMethod 的支付类型一致）
 */
public class H5PayController {

    /**
     * Matched as strings; fastjson's getString also turns a numeric 1 into "1", so either form
     * selects WeChat.
     */
    private static final String PAY_TYPE_WECHAT = "1";
    private static final String PAY_TYPE_ALI = "2";
    private static final String PAY_TYPE_CMB = "14";

    /**
     * Moves the Alipay result from the payment thread to the main thread before the event is
     * posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private H5PayController() {
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization ensures only one is built even when first calls race.
     */
    private static class CREATOR {
        private static final H5PayController INSTANCE = new H5PayController();
    }

    public static H5PayController getInstance() {
        return CREATOR.INSTANCE;
    }

    public void pay(KSAbstractActivity activity, JSONObject jsonData) {
        if (activity == null || jsonData == null) {
            return;
        }
        String payType = jsonData.getString("payType");
        JSONObject clientParam = jsonData.getJSONObject("clientparam");
        // A missing type or parameter object is reported as -1 at once, so the page is not left
        // waiting.
        if (TextUtils.isEmpty(payType) || clientParam == null) {
            BusProvider.getInstance().post(new H5PayFinishEvent(-1));
            return;
        }
        switch (payType) {
            case PAY_TYPE_WECHAT:
                payWechat(clientParam.toJavaObject(WePayParamData.ClientParam.class));
                break;
            case PAY_TYPE_ALI:
                payAli(activity, clientParam.toJavaObject(AliPayParamData.ClientParam.class));
                break;
            case PAY_TYPE_CMB:
                // This branch posts no event from this class; the outcome is left to the launched
                // activity.
                CMBPayEntryActivity.startH5Pay(activity, clientParam.toJavaObject(PayParamData.PayParam.class));
                break;
            default:
                // An unknown payType also reports -1 straight away.
                BusProvider.getInstance().post(new H5PayFinishEvent(-1));
                break;
        }
    }

    private void payWechat(WePayParamData.ClientParam param) {
        // Uses the application context and is created on each call, so no activity is held.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "YOUR_WECHAT_APP_ID");
        // Without the WeChat app installed, it fails with -1 at once instead of sending a request
        // nothing can receive.
        if (param == null || !iwxapi.isWXAppInstalled()) {
            BusProvider.getInstance().post(new H5PayFinishEvent(-1));
            return;
        }
        PayReq req = new PayReq();
        req.appId = param.appid;
        req.partnerId = param.partnerid;
        req.prepayId = param.prepayid;
        req.nonceStr = param.noncestr;
        req.timeStamp = param.timestamp;
        req.packageValue = param.packagee;
        req.sign = param.sign;
        // WXPayEntryActivity 见到 "h5" 时把结果交回 WebView
        req.extData = "h5";
        iwxapi.sendReq(req);
    }

    private void payAli(KSAbstractActivity activity, AliPayParamData.ClientParam param) {
        // An empty order_info is reported as -1 before any thread starts.
        if (param == null || TextUtils.isEmpty(param.order_info)) {
            BusProvider.getInstance().post(new H5PayFinishEvent(-1));
            return;
        }
        new Thread(() -> {
            // payV2 blocks until Alipay returns, so it runs off the main thread.
            Map<String, String> result = new PayTask(activity).payV2(param.order_info, true);
            AliPayResult payResult = new AliPayResult(result);
            mHandler.post(() -> {
                String resultStatus = payResult.getResultStatus();
                int errCode;
                // The status maps as 9000 → 0, 6001 → -2, and anything else → -1; e.g. a null
                // status reaches the page as -1. Unlike the member flows, status 6001 is reported
                // here rather than dropped.
                if (TextUtils.equals(resultStatus, "9000")) {
                    errCode = 0;
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    errCode = -2;
                } else {
                    errCode = -1;
                }
                BusProvider.getInstance().post(new H5PayFinishEvent(errCode));
            });
        }).start();
    }
}
