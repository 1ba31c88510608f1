/*
 * Starts a WeChat payment for a shopping trade order. It first checks that the order number is not
 * empty, that the WeChat client is installed and new enough, the fast-repeat guard and the
 * network. It then asks the payment service for WeChat pay parameters using pay type 1. It hands
 * those parameters, with the order number written into the pay result, to the caller's callback
 * along with the WeChat API handle. The service is created on first use and kept in a field. The
 * request is bound to the activity's lifecycle, so the activity passed in must be an
 * AbstractLifecycleActivity.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.text.TextUtils;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.service.ShoppingPaymentService;
import com.ks.kaishustory.service.impl.ShoppingPaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

public class ShoppingWechatPayMethod extends AbstractKsPayMethod {

    /**
     * Pay type code sent with every request from this class to ask the service for WeChat
     * parameters.
     */
    private final int WECHAT_PAYTYPE = 1;
    private ShoppingPaymentService mPayMentService;

    /**
     * Returns silently on an empty order number, a repeated tap or no network; only the two WeChat
     * client checks show a toast before returning.
     */
    public void pay(Activity activity, String tradeOrderNo, ShoppingWechatCallBack callBack) {
        if(TextUtils.isEmpty(tradeOrderNo)){
            return;
        }
        //微信支付方式
        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(BaseBridgeApp.context, "YOUR_WECHAT_APP_ID");
        if (!mIWXAPI.isWXAppInstalled()) {
            //提醒用户没有安装微信
            ToastUtil.showMessage("请安装微信客户端");
            return;
        } else if (!(mIWXAPI.getWXAppSupportAPI() >= 570425345)) {
            //微信版本不支持微信支付
            ToastUtil.showMessage("请更新微信客户端");
            return;
        }
        //判断支付，防止点击过快
        if(isFastPay()){
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        checkService();
        // The cast throws ClassCastException if the activity is not an AbstractLifecycleActivity.
        mPayMentService.shoppingTradeOrderPay(WECHAT_PAYTYPE, tradeOrderNo).compose(((AbstractLifecycleActivity)activity).<ShoppingPayParamsResultBean.WechatPayParamBondsResult>bindToLifecycle())
                .subscribe(new Consumer<ShoppingPayParamsResultBean.WechatPayParamBondsResult>() {
                               @Override
                               public void accept(ShoppingPayParamsResultBean.WechatPayParamBondsResult response) throws Exception {
                                   ShoppingPayParamsResultBean.WechatPayParamBondsResult payParam = response;
                                   // Copies the order number into the returned pay result, so the
                                   // callback receives it together with the server parameters.
                                   payParam.getPay_result().tradeNo = tradeOrderNo;
                                   callBack.shoppingWechatCallBack(activity, payParam, mIWXAPI);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On any request failure only a retry toast is shown, and the
                                   // callback is never called.
                                   ToastUtil.showMessage("支付失败，请稍后重试");
                               }
                           }
                );
    }

    /**
     * Creates the service once per instance and reuses it for later payments.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new ShoppingPaymentServiceImpl();
        }
    }

}
