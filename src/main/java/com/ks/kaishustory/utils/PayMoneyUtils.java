/*
 * Re-pays an existing order from the order centre through Huawei, Alipay, WeChat or K-coin. Each
 * public method checks the order, the shared 8-second duplicate guard in isFastPay, network and
 * login. It then asks the lazily built PaymentServiceImpl for channel client parameters, sending
 * the order number, first product id and coupon id. The response arrives through the default
 * schedulers and goes to HuaweiPayHelper, to an Alipay PayTask on a worker thread that reports to
 * the caller's Handler, to a WeChat PayReq, or to the K-coin result screen. Every request error
 * clears lastPayTime so the user can retry at once.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.KBPayParam;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.wxapi.KBPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 订单中心里面的支付再付
 */

public class PayMoneyUtils {
    /**
     * Values of KBPayParam.paystatus as compared in rekbPay, where 2 and 5 both lead to the result
     * screen.
     */
    public static final int KBPAYSTATUS_PAYOK2 = 2; //OK
    public static final int KBPAYSTATUS_PAYING3 = 3; //支付中
    private static final int KBPAYSTATUS_PAYERROR5 = 5; //异常
    /**
     * Message.what that reAliPay sets when posting the Alipay result to the caller's Handler.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_MEMBER_PAY_FLAG = 2;
    /**
     * Time of the last accepted payment start, shared by all four channels, so a WeChat attempt
     * also blocks an Alipay one inside the window.
     */
    private static long lastPayTime;

    /**
     * With lastPayTime 10000, a call at 15000 gives 5000 < 8000 and returns true without moving
     * the mark, while a call at 18000 gives 8000 and records 18000. A zero or negative gap, from a
     * clock set back, also passes and resets the mark.
     */
    private static boolean isFastPay(){
        long nowtime = System.currentTimeMillis();
        if (0 < nowtime - lastPayTime && nowtime - lastPayTime < 8000) { //8秒内再次发起视为重复支付
            return true;
        }
        lastPayTime = nowtime;
        return false;
    }

    @SuppressLint("CheckResult")
    public static void reHuaweiPay(final Context mContext, MyOrderBeanData.OrderBean bean) {
        if (isFastPay()) return;

        if (bean==null) return;

        // Stays empty when the order has no coupon; otherwise the user coupon id becomes text,
        // e.g. 42 gives "42".
        String couponStr="";
        if (null!=bean.getCoupon()){
            couponStr=bean.getCoupon().getUsercouponid()+"";
        }

        // Only the first product is used, so an empty list or a null first entry ends the attempt
        // here.
        if(bean.getProducts() == null || bean.getProducts().size() <= 0 || bean.getProducts().get(0) == null) {
            return;
        }

        //判断是否有网络
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Returns without a message, and lastPayTime already holds this attempt, so another
            // tap within 8 seconds is also ignored.
            return;
        }
        //判断用户是否登录
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        // Must run before mPayService is used, because it creates the shared service on the first
        // payment of any channel.
        checkPayMentService();
        mPayService.toHuaWeiPayAgain(bean.getOrderno(), bean.getProducts().get(0).getProductid(), couponStr, 8)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(responseData -> {
                    // A null response ends the attempt silently and leaves lastPayTime set.
                    if (null == responseData) {
                        return;
                    }

                    HuaweiPayParam clientparam = responseData.clientparam;

                    // The client params are overwritten with local order data before handing them
                    // to HuaweiPayHelper.
                    if(null != clientparam){
                        //附加参数透传逻辑
                        clientparam.productid = bean.getProducts().get(0).getProductid();
                        clientparam.bcharge = false;
                        // The actual price travels as text, e.g. 19.9 becomes "19.9".
                        clientparam.showmoney = bean.getActualprice()+"";
                        HuaweiPayHelper.huaweiPay(mContext,clientparam);
                    }

                },throwable -> {
                    // Clearing the mark lets the next tap pass isFastPay immediately instead of
                    // waiting out the 8 seconds.
                    lastPayTime = 0;
                    ToastUtil.showMessage("支付失败，请重试");

                });
    }

    /**
     * Shared by all four channels and created lazily by checkPayMentService without locking.
     */
    private static PaymentServiceImpl mPayService;
    private static void checkPayMentService() {
        if (null == mPayService) {
            mPayService = new PaymentServiceImpl();
        }
    }
    /**
     * 再付 - 支付宝
     */
    @SuppressLint("CheckResult")
    public static void reAliPay(final Context mContext, MyOrderBeanData.OrderBean bean, Handler handler) {

        // The context is later cast to Activity for PayTask, so callers must pass an Activity.
        if (mContext == null)
            return;

        if (bean==null)
            return;

        if (bean.getProducts()==null ||bean.getProducts().size()==0)
            return;

        String couponStr = "";
        if (null!=bean.getCoupon()){
            couponStr=bean.getCoupon().getUsercouponid()+"";
        }

        // Here the duplicate guard runs after the order checks, so a malformed order does not open
        // the 8-second window.
        if(isFastPay())
            return;

        //判断是否有网络
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        //判断用户是否登录
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        checkPayMentService();
        mPayService.toAliPayAgain(bean.getOrderno(), bean.getProducts().get(0).getProductid(), couponStr,2)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(responseData -> {
                    if (null != responseData && responseData.clientparam!=null) {
                        /**
                         *        服务器返回了SDK容器所需要的参数，客户端需要用获取的数据做支付宝sdk
                         *         下一步的操作了
                         */
                        Runnable payRunnable = () -> {
                            // 构造PayTask 对象
                            String orderInfo = responseData.clientparam.order_info;
                            // If the context is not an Activity, this cast fails on the worker
                            // thread after the server call has already succeeded.
                            PayTask alipay = new PayTask((Activity) mContext);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            // The Handler reads this array by position: result, product name,
                            // price text, server order number, product id text, then false.
                            Object[] objects=new Object[6];
                            objects[0]=new AliPayResult(result);
                            objects[1]=bean.getProducts().get(0).getProductname();
                            objects[2]=""+bean.getActualprice();
                            objects[3]=responseData.clientparam.orderno;
                            objects[4]=""+bean.getProducts().get(0).getProductid();
                            objects[5]=false;
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj=objects;
                            // The Handler delivers the message on its own looper, so the caller
                            // chooses where the Alipay result is processed.
                            handler.sendMessage(msg);
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                },throwable -> {
                    lastPayTime = 0;
                    ToastUtil.showMessage("支付失败，请重试");

                });
    }

    /**
     * 再付 - 微信
     */
    @SuppressLint("CheckResult")
    public static void reWechatPay(MyOrderBeanData.OrderBean bean) {

        if (bean==null)
            return;

        if (bean.getProducts()==null ||bean.getProducts().size()==0)
            return;

        // Built on each call with the application context and captured by the success callback,
        // which sends the request through it.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(KaishuApplication.getContext(), "YOUR_WECHAT_APP_ID");
        boolean isWXInstalled = wxapi.isWXAppInstalled();
        if (!isWXInstalled){
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }
        // Clients whose reported API level is below the SDK's payment minimum are stopped before
        // any server call.
        boolean isPaySupported = wxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported){
            ToastUtil.showMessage("请更新微信客户端");
            return;
        }

        // Install and version checks come first, so failing them does not start the duplicate
        // window.
        if(isFastPay())
            return;

        String couponStr = "";
        if (null!=bean.getCoupon()){
            couponStr=bean.getCoupon().getUsercouponid()+"";
        }

        //判断是否有网络
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        //判断用户是否登录
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        checkPayMentService();
        mPayService.toWeChatPayAgain(bean.getOrderno(), bean.getProducts().get(0).getProductid(), couponStr,1)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(responseData -> {
                    if (null != responseData && responseData.clientparam != null) {
                        /**
                         *        服务器返回了SDK容器所需要的参数，客户端需要用获取的数据做微信sdk
                         *         下一步的操作了
                         */
                        PayReq req = new PayReq();
                        req.appId           = responseData.clientparam.appid;
                        req.partnerId       = responseData.clientparam.partnerid;
                        req.prepayId        = responseData.clientparam.prepayid;
                        req.nonceStr        = responseData.clientparam.noncestr;
                        req.timeStamp       = responseData.clientparam.timestamp;
                        req.packageValue    = responseData.clientparam.packagee;
                        req.sign            = responseData.clientparam.sign;
                        // Five fields joined by semicolons: name "Story", price 9.9, order "A1"
                        // and product 123 give "Story;9.9;A1;123;0".
                        req.extData = bean.getProducts().get(0).getProductname() + ";" + bean.getActualprice() + ";" + responseData.clientparam.orderno + ";"
                                + bean.getProducts().get(0).getProductid() + ";0";
                        // sendReq hands the request to the WeChat app; the payment outcome is not
                        // returned to this method.
                        wxapi.sendReq(req);
                    }

                }, throwable -> {
                    lastPayTime = 0;
                    ToastUtil.showMessage("支付失败，请重试");
                });
    }

    /**
     * 再付 - Ｋ币
     */
    @SuppressLint("CheckResult")
    public static void rekbPay(final Context mContext, MyOrderBeanData.OrderBean bean) {
        if (bean==null)
            return;

        if (bean==null)
            return;

        if (bean.getProducts()==null ||bean.getProducts().size()==0)
            return;

        String couponStr = "";
        if (null!=bean.getCoupon()){
            couponStr=bean.getCoupon().getUsercouponid()+"";
        }

        if(isFastPay())
            return;

        //判断是否有网络
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        //判断用户是否登录
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        checkPayMentService();
        mPayService.toKBPayAgain(bean.getOrderno(), bean.getProducts().get(0).getProductid(), couponStr,4)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(responseData -> {
                    if (null == responseData) {
                        return;
                    }
                    if (null == responseData.clientparam) {
                        return;
                    }
                    KBPayParam clientparam = responseData.clientparam;
                    // Statuses 2 and 5 both refresh payment state and open the result screen, -2
                    // only shows a toast, and 3 or any other value produces no reaction.
                    if (clientparam.paystatus == KBPAYSTATUS_PAYOK2 || clientparam.paystatus == KBPAYSTATUS_PAYERROR5) {
                        PayEventFreshUtil.payFresh(clientparam,bean.getProducts().get(0).getProductid());
                        KBPayEntryActivity.startActivity(mContext, bean.getProducts().get(0).getProductid(), clientparam,false);

                    } else if (clientparam.paystatus == -2) {
                        // Shows an insufficient K-coin balance message and leaves lastPayTime set,
                        // so an immediate retry within 8 seconds is ignored.
                        ToastUtil.showMessage("K币余额不足");
                    }

                }, throwable -> {
                    lastPayTime = 0;
                    ToastUtil.showMessage("支付失败，请重试");

                });

    }


}
