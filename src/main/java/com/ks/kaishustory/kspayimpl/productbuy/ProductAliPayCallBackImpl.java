/*
 * Runs an Alipay product purchase. The server's order string goes to the Alipay SDK's payV2 on a
 * new background thread, and the result map is posted back to the main thread through one shared
 * main-looper Handler. On the main thread, status 6001 ends the flow silently. Any other status
 * opens the payment result page. A successful non-gift purchase first fires a refresh event, and a
 * positive addr switches to the gift variant of the page.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductAliPayCallBack;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;

import java.util.Map;

/**
 * 商品支付宝支付：payV2 在子线程里调用，结果回到主线程打开支付结果页
 */
public class ProductAliPayCallBackImpl extends ProductAliPayCallBack {
    /**
     * Static, so every instance shares it. Its only job is to move the SDK result from the worker
     * thread back onto the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void productAliPayCallBack(Activity activity, AliPayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee) {
        // A missing activity, order data, client parameters or product ends the call before any
        // payment starts, with no feedback to the user.
        if (activity == null || data == null || data.clientparam == null || bean == null) {
            return;
        }
        final String orderNo = data.clientparam.orderno;
        // The display amount is realityprice × max(addr, 1) − giftNum. For example, price 9.9,
        // addr 3 and giftNum 2 give 27.7 before formatting, and addr 0 still counts as one copy.
        final String showMoney = CommonUtils.getNewFormatDouble1204(bean.getRealityprice() * Math.max(addr, 1) - giftNum);
        // A positive addr marks a gift purchase. This one flag decides both whether to skip the
        // refresh and which result page opens.
        final boolean isGift = addr > 0;
        new Thread(() -> {
            // Runs on the worker thread. AliPayResult wraps the returned status map so that
            // resultStatus can be read on the main thread.
            Map<String, String> result = new PayTask(activity).payV2(data.clientparam.order_info, true);
            AliPayResult payResult = new AliPayResult(result);
            mHandler.post(() -> {
                String resultStatus = payResult.getResultStatus();
                // Status 6001 returns here, before any refresh or result page.
                if (TextUtils.equals(resultStatus, "6001")) {
                    return;
                }
                String productId = String.valueOf(bean.getProductid());
                if (TextUtils.equals(resultStatus, "9000") && !isGift) {
                    PayEventFreshUtil.zhifubaoPayFresh(bean.getProductid(), orderNo);
                }
                // Only a gift purchase with status 9000 gets the gift page, with source 3. A gift
                // purchase with any other status falls through to the plain page.
                if (TextUtils.equals(resultStatus, "9000") && isGift) {
                    AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(), "支付宝支付", bean.getProductname(), showMoney, false, resultStatus, orderNo, 3, productId);
                } else {
                    AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", bean.getProductname(), showMoney, false, resultStatus, orderNo, productId);
                }
            });
        }).start();
    }
}
