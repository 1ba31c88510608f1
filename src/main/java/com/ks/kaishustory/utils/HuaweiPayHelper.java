/*
 * Runs a Huawei Mobile Services payment from an Activity. huaweiPay stores the order parameters
 * and connects a single static HuaweiApiClient. The connection callback calls startPay, which
 * builds a PayReq from those parameters and submits it. An accepted request then opens the payment
 * screen with request code 4001. The hosting Activity must forward onActivityResult to
 * dealwithRequestCodeFromActivity, which reads the payment outcome or reconnects after a resolved
 * connection error. The activity, client and parameters are static state shared by every call
 * until dismissHuaweiPay clears them.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;

import java.util.ArrayList;

public class HuaweiPayHelper {

    /**
     * Set only when the client is first built, so later payments keep using this activity until
     * dismissHuaweiPay resets both.
     */
    private static Activity activity;
    private static HuaweiApiClient client;
    /** 开放平台申请的appId */
    private static final String appId = "YOUR_HUAWEI_APP_ID";
    /** 请求码 请求解决连接失败场景 */
    private static final int HUAWEI_REQ_HMS_RESOLVE_ERROR = 4002;
    /** 请求码 支付结果 */
    private static final int HUAWEI_REQ_CODE_PAY = 4001;
    /**
     * Extra read from the error-resolution result intent; a value of 0 is treated as resolved.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    /**
     * Parameters of the latest huaweiPay call, read by createPayReq to build the request and by
     * the result handler to describe the finished order.
     */
    private static HuaweiPayParam huaweiPayParam;

    /** 支付请求回调ResultCallback*/
    private static ResultCallback payResultCallback = new ResultCallback<PayResult>() {
        @Override
        public void onResult(final PayResult payResult) {
            // Status code 0 only means the request was accepted. The user still completes payment
            // on the screen started below, and its outcome returns through onActivityResult with
            // HUAWEI_REQ_CODE_PAY.
            Status status = payResult.getStatus();
            if (status.getStatusCode() == 0) {
                try {
                    // 启动支付页面，结果在onActivityResult中返回
                    status.startResolutionForResult(activity,
                            HUAWEI_REQ_CODE_PAY);

                } catch (IntentSender.SendIntentException exp) {
                    LogUtil.i("HuaweiApiClient启动支付失败"+exp.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.i("HuaweiApiClient" + " 支付失败，原因 :" + status.getStatusCode());
            }
        }
    };
    /** 连接回调 */
    private static HuaweiApiClient.ConnectionCallbacks huaweiCollectCallback = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            LogUtil.i("HuaweiApiClient连接成功");
            // Each successful connection, including reconnects, submits the current parameters, so
            // a reconnect triggered by startPay resumes the payment.
            startPay();
        }

        @Override
        public void onConnectionSuspended(int i) {
            // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
            // alone before reconnecting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    client.connect();
                }
            } else {
                if (activity != null && !activity.isFinishing()) {
                    client.connect();
                }
            }

        }
    };

    /** 连接失败监听器 */
    private static HuaweiApiClient.OnConnectionFailedListener failedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            LogUtil.i("HuaweiApiClient连接失败，错误码："
                    + connectionResult.getErrorCode());
            // Only user-resolvable errors get a resolution screen; other errors are only logged
            // and no payment follows.
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(
                    connectionResult.getErrorCode())) {
                final int errorCode = connectionResult.getErrorCode();
                // The resolution UI is started by posting to the activity's main looper; its
                // result returns with HUAWEI_REQ_HMS_RESOLVE_ERROR.
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        HuaweiApiAvailability.getInstance().resolveError(
                                activity, errorCode,
                                HUAWEI_REQ_HMS_RESOLVE_ERROR);

                    }
                });
            }

        }
    };

    /**
     * 华为支付主方法
     * @param context
     */
    public static void huaweiPay(Context context, HuaweiPayParam clientparam){
        // Non-Activity contexts and a null parameter are ignored, since the payment and resolution
        // screens report back through an Activity.
        if(context != null && context instanceof Activity){
            if(clientparam == null) return;
            huaweiPayParam = clientparam;
            // Three cases: with no client, build one and connect; a connected client pays at once;
            // a client that is neither connected nor connecting is reconnected. A client still
            // connecting is left alone, and onConnected will pay with the parameters just stored.
            if(client == null) {
                activity = (Activity) context;
                client = new HuaweiApiClient.Builder(context)
                        .addApi(HuaweiPay.PAY_API)
                        .addOnConnectionFailedListener(failedListener) /** 必须 连接失败监听器*/
                        .addConnectionCallbacks(huaweiCollectCallback) /** 必须 连接回调*/
                        .build();
                client.connect();
            }else if(client.isConnected()) {
                startPay();
            }else if(!client.isConnecting()){
                client.connect();
            }
        }
    }

    /**
     * The finally block clears all shared state even if disconnect throws, so the next huaweiPay
     * builds a fresh client bound to its own activity.
     */
    public static void dismissHuaweiPay(){
        try {
            if(client != null) client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            client = null;
            activity = null;
            huaweiPayParam = null;
        }
    }

    /**
     * 在activity 中调用onActivityResult()方法,如果activity没有处理回调，
     * 则需要添加此回调才能收到华为支付结果，如果activity处理则无需添加代码
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    public static void dealwithRequestCodeFromActivity(int requestCode, int resultCode, Intent data) {
        // Results with any other request code fall through untouched, so an activity can pass
        // every result here.
        if (requestCode == HUAWEI_REQ_HMS_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    int intentResult = data.getIntExtra(EXTRA_RESULT,
                            0);
                    // Reconnecting after a successful fix restarts the payment through
                    // onConnected; the 13, 8 and unknown branches only log, so huaweiPay must be
                    // called again.
                    if (intentResult == 0) {
                        LogUtil.i("HuaweiApiClientHuaweiApiClient错误成功解决");
                        if (!client.isConnecting() && !client.isConnected()) {
                            client.connect();
                        }
                    } else if (intentResult == 13) {
                        LogUtil.i("HuaweiApiClient解决错误过程被用户取消");
                    } else if (intentResult == 8) {
                        LogUtil.i("HuaweiApiClient发生内部错误，重试可以解决");
                    } else {
                        LogUtil.i("HuaweiApiClient未知返回码");

                    }
                }
            } else {
                LogUtil.i("HuaweiApiClient调用解决方案发生错误");
            }
        } else if (requestCode == HUAWEI_REQ_CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi
                        .getPayResultInfoFromIntent(data);
                // Without the stored parameters the order can't be described, so a result arriving
                // after dismissHuaweiPay is dropped.
                if (payResultInfo != null && huaweiPayParam != null) {
                    int productid = huaweiPayParam.productid;
                    String buyname = huaweiPayParam.productName;
                    String paymoney = huaweiPayParam.showmoney;
                    boolean bcharge = huaweiPayParam.bcharge;
                    // The same fixed status string goes to the result screen in both the success
                    // and the error branches below.
                    String resultStatus = "9000";
                    String order = huaweiPayParam.orderno;
                    int dataFrom = huaweiPayParam.datafrom;
                    // Return code 0 is success, 30000 is only logged as a user cancellation, and
                    // any other code opens the result screen only when an error message is
                    // present.
                    if (payResultInfo.getReturnCode() == 0) {
                        //支付成功
                        if (productid > 0&& dataFrom!=3) {
                            ArrayList<Integer> ids=new ArrayList<Integer>();
                            ids.add(productid);
                            PayEventFreshUtil.fresh( ids,order);
                        }

                        if (dataFrom==3){
                            AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(),
                                    "华为支付",  buyname,  paymoney,  bcharge,  resultStatus,  order,  dataFrom, String.valueOf(productid));
                        }else{
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(),
                                    "华为支付",  buyname,  paymoney,  bcharge,  resultStatus,  order, String.valueOf(productid));
                        }
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        //支付取消
                        LogUtil.i("支付失败：用户取消" + payResultInfo.getErrMsg());
                    } else {
                        //支付失败
                        if (!TextUtils.isEmpty(payResultInfo.getErrMsg())) {
                            LogUtil.i("支付失败：" + payResultInfo.getErrMsg());
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(),
                                    "华为支付",  buyname,  paymoney,  bcharge,  resultStatus,  order, String.valueOf(productid));
                        }
                    }
                }
            } else {
                LogUtil.i("resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            }

        }
    }

    /**
     * Called from onConnected and from huaweiPay when already connected; a disconnected client is
     * reconnected instead, and onConnected then calls back here.
     */
    private static void startPay() {
        if(client != null) {
            if(!client.isConnected()) {
                LogUtil.i("HuaweiApiClient支付失败，原因：HuaweiApiClient未连接");
                client.connect();
            }else{
                PayReq payReq = createPayReq();
                if (payReq != null) {
                    /** 向Pay SDK发起支付请求 支付结果在方法中返回 */
                    PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(client, payReq);
                    payResult.setResultCallback(payResultCallback);
                }
            }
        }
    }

    /**
     * 构造支付请求对象PayReq
     *
     * @return
     */
    private static PayReq createPayReq() {
        // Order-specific fields are copied from the stored parameters as they stand, and the rest
        // are filled from constants.
        if(huaweiPayParam == null) return null;
        PayReq payReq = new PayReq();
        payReq.productName = huaweiPayParam.productName;
        payReq.productDesc = huaweiPayParam.productDesc;
        payReq.merchantId =  huaweiPayParam.merchantId;
        payReq.applicationID =  appId;
        payReq.amount =  huaweiPayParam.amount;
        payReq.requestId =  huaweiPayParam.requestId;
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.url = huaweiPayParam.url;
        payReq.sign =   huaweiPayParam.sign;
        payReq.merchantName = "示例商户";
        payReq.serviceCatalog = "X11";
        payReq.extReserved = "android_huaweipay";
        return payReq;
    }

}
