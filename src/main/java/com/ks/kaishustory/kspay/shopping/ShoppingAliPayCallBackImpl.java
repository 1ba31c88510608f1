/*
 * Runs the Alipay SDK payment for a shop order and turns its result into bus events and
 * navigation. The blocking PayTask call runs on a new thread. Its result and the trade number
 * travel back in a Message with what 1 to a shared static handler, which posts a finish or cancel
 * event and opens the result or order detail page.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.event.ShoppingPayFinishEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 功能：支付宝支付回调实现
 */
public class ShoppingAliPayCallBackImpl extends ShoppingAliPayCallBack {

    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class, so
     * messages are handled there. One handler serves every instance.
     */
    private static Handler mHandler = new InnerHandler();

    private static class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // As packed by shoppingAliPayCallBack, data holds the AliPayResult at index 0 and
                // the trade number at index 1.
                Object[] data = (Object[]) msg.obj;
                AliPayResult alipayResult = (AliPayResult) data[0];
                String recharId = (String) data[1];
                alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    BusProvider.getInstance().post(new ShoppingPayFinishEvent(recharId));
                    KsRouterHelper.shoppingPayResult(recharId);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "6001"代表用户中途取消支付操作
                    // "4000"代表支付失败，
                    if (TextUtils.equals(resultStatus, "6001")) {
                        // Cancel and failure are handled the same way, with a cancel event and the
                        // order detail page. Any other status code posts nothing and navigates
                        // nowhere.
                        BusProvider.getInstance().post(new ShoppingPayCancelEvent(recharId));
                        KsRouterHelper.shoppingOrderDetail(recharId);
                        return;
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        BusProvider.getInstance().post(new ShoppingPayCancelEvent(recharId));
                        KsRouterHelper.shoppingOrderDetail(recharId);
                    }
                }
            }
        }
    }

    /**
     * Payment starts only for a bean with errCode 0; otherwise nothing happens. payV2 blocks until
     * the Alipay flow returns, which is why it runs on its own thread, and its result is acted on
     * only after it passes back through the handler.
     */
    @Override
    public void shoppingAliPayCallBack(final Activity context, final ShoppingPayParamsResultBean bean) {
        if (bean != null && bean.errCode() == 0) {
            Runnable payRunnable = () -> {
                String orderInfo = bean.getPay_result().orderInfo;// 订单信息
                final WeakReference<Activity> activityWeakReference = new WeakReference<>(context);
                if (activityWeakReference.get() != null) {
                    PayTask pay = new PayTask(activityWeakReference.get());
                    Map<String, String> result = pay.payV2(orderInfo, true);
                    AliPayResult alipayResult = new AliPayResult(result);
                    Object[] data = new Object[]{alipayResult, bean.getPay_result().tradeNo};
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

}
