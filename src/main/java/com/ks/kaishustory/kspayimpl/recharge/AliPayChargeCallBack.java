/*
 * Runs an Alipay top-up off the main thread and sends its outcome to the result screen.
 * aliPayChargeCallBack starts a thread that calls PayTask.payV2 with the server's order string,
 * packs the result and display values into a six-slot Object array, and posts it to one shared
 * static InnerHandler. handleMessage unpacks the slots by index and opens AliPayEntryActivity for
 * success or failure, but does nothing when the user cancels.
 */
package com.ks.kaishustory.kspayimpl.recharge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPayChargeCallBack extends AbstractPayCallBack {
    private static Handler mHandler = null;

    static {
        // The no-argument Handler constructor ties this handler to the Looper of the thread that
        // first initializes the class, so handleMessage runs there and that thread must have a
        // Looper.
        mHandler = new InnerHandler();
    }

    @Override
    public void aliPayChargeCallBack(AliPayParamData payParamData, Activity mActivity, String exchangeKB, String showMoney) {
        // A null parameter object ends the call without starting a thread or opening any screen.
        if(payParamData == null) {
            return;
        }
        Runnable payRunnable = () -> {
            final String orderInfo = payParamData.clientparam.order_info;
            WeakReference<Activity> mActivityRef = new WeakReference<>(mActivity);
            // A null activity makes the thread end without paying and without posting a message.
            if (mActivityRef.get() == null) {
                return;
            }
            PayTask alipay = new PayTask(mActivityRef.get());
            // payV2 blocks until the payment flow returns its raw result map, which AliPayResult
            // wraps for status lookup.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // Slot order is a contract with InnerHandler.handleMessage, which casts each index
            // back: 0 result, 1 shown amount, 2 KB, 3 order number, 4 status string, 5 KB-charge
            // flag.
            Object[] obj = new Object[6];
            obj[0] = new AliPayResult(result);
            obj[1] = showMoney;//支付金额
            obj[2] = exchangeKB;
            obj[3] = payParamData.clientparam.orderno;//订单号
            // handleMessage parses this as an int; -1 is not greater than 0, so the
            // PayEventFreshUtil refresh is skipped for these messages.
            obj[4] = "-1";//下单状态
            obj[5] = true;
            Message msg = new Message();
            // What 1 is the only case handleMessage acts on; any other value is ignored.
            msg.what = 1;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Object[] obj = (Object[]) msg.obj;

                    AliPayResult payResult = (AliPayResult) obj[0];
                    final String showMoney = (String) obj[1];
                    final String exchangeKB = (String) obj[2];
                    final String orderNo = (String) obj[3];
                    final String statusValue = (String) obj[4];
                    final boolean isKbCharge = (boolean) obj[5];
                    int targetUserId = 0;
                    // An optional seventh slot carries targetUserId; the six-slot arrays built
                    // above leave it at 0.
                    if (obj.length > 6) {
                        targetUserId = (int) obj[6];
                    }

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    final String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功，发广播刷新列表
                        if(Integer.parseInt(statusValue) > 0 && targetUserId != 3) {
                            PayEventFreshUtil.zhifubaoPayFresh(Integer.parseInt(statusValue), orderNo);
                        }
                        // A targetUserId of 3 picks the gift variant of the result screen, which
                        // also receives that id.
                        if (targetUserId == 3) {
                            AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(), "支付宝支付", showMoney, exchangeKB, isKbCharge, resultStatus, orderNo, targetUserId, statusValue);
                        } else {
                            // The failure branch below opens this same screen, differing only by
                            // the resultStatus passed in.
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", showMoney, exchangeKB, isKbCharge, resultStatus, orderNo, statusValue);
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户中途取消，不需要提示
                            return;
                        } else {
                            // 其他状态按照失败处理
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", showMoney, exchangeKB, isKbCharge, resultStatus, orderNo, statusValue);
                        }

                    }
                    break;
                }
            }
        }
    }
}
