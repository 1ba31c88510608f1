/*
 * Hands a payment request to the CMB pay SDK and turns its answer into app events or result
 * screens. Callers start it through one of five static starters. Each starter puts the pay params,
 * an optional product, package or card bean, and a pay-method code into the intent. onCreate
 * builds the SDK handle, lets the SDK read the intent, and then handlePayMethod stores the beans
 * for that code in fields and sends a request built from their charset and jsonRequestData.
 * handleIntent is given this activity as the event handler in onCreate, onNewIntent and
 * onActivityResult, and answers arrive in onResp. onResp posts cancel or failure events, or calls
 * handlerPayResult, which opens the matching result page from the saved fields; every answer then
 * finishes the activity.
 */
package com.ks.kaishustory.kspayimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.CheckForNull;

public class CMBPayEntryActivity extends Activity implements CMBEventHandler {

    /**
     * SDK handle created in onCreate; it stays null if the factory throws, which is why the later
     * handlers check it for null.
     */
    private CMBApi cmbapi_2;

    /**
     * Intent extra keys; the object under PAY_PARAM has a different type for each pay method.
     */
    private static final String PAY_PARAM = "param";
    private static final String PAY_METHOD = "paymethod";

    private static final String PAY_VIPBEAN = "vip_bean";
    private static final String PAY_PRODUCT_BEAN = "product_bean";
    private static final String PAY_MEMBERGIFTCARD_BEAN = "membergiftcard_bean";


    /**
     * Pay-method codes stored under PAY_METHOD; handlePayMethod and handlerPayResult switch on
     * them, and an intent without the extra reads as -1, which matches no case, so no request is
     * sent.
     */
    private static final int PAY_CHARGE = 100;
    private static final int PAY_MEMBER = 101;
    private static final int PAY_PRODUCT = 102;
    private static final int PAY_MEMBER_GIFTCARD = 103;
    private static final int PAY_H5 = 104;

    /**
     * Set in handlePayMethod and read again in handlerPayResult and onActivityResult; it keeps its
     * default of 0 if onCreate throws before reading the intent.
     */
    private int mPayMethod;

    /**
     * Only the fields for the current pay method are filled and the rest stay null, so
     * handlerPayResult checks the ones it uses again.
     */
    @CheckForNull
    private PayParamData payProductParam;
    @CheckForNull
    private CommonProductsBean payProductBean;
    @CheckForNull
    private MemberGiftBuyPayParamData payMemberGiftCardParam;
    @CheckForNull
    private MemberGiftCardBuyBean payMemberGiftCardBean;
    @CheckForNull
    private MemberBuyParamData payMemberParam;
    @CheckForNull
    private MemberOpenPageBean.VipPackageBean payVipBean;
    @CheckForNull
    private ChargePayResultParam payResultParam;
    //是否已支付
    private boolean FLAG_PAYED;


    /**
     * @param context
     * @param payParam H5支付参数
     */
    public static void startH5Pay(Context context, PayParamData.PayParam payParam) {
        Intent target = new Intent(context, CMBPayEntryActivity.class);
        target.putExtra(PAY_PARAM, payParam);
        target.putExtra(PAY_METHOD, PAY_H5);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context; every starter below repeats this check.
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    /**
     * The recharge flow sends only the params; handlerPayResult later reads the product name,
     * amount, order number and product id from their clientparam.
     */
    public static void startActivityForKBCharge(Context context, ChargePayResultParam clientParams) {

        Intent target = new Intent(context, CMBPayEntryActivity.class);
        target.putExtra(PAY_PARAM, clientParams);
        target.putExtra(PAY_METHOD, PAY_CHARGE);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    /**
     * The member flow also needs the VIP package bean; without it handlePayMethod builds no
     * request.
     */
    public static void startActivityForMemberBuy(Context context, MemberBuyParamData clientParams,
                                                 MemberOpenPageBean.VipPackageBean vipBean) {

        Intent target = new Intent(context, CMBPayEntryActivity.class);
        target.putExtra(PAY_PARAM, clientParams);
        target.putExtra(PAY_VIPBEAN, vipBean);
        target.putExtra(PAY_METHOD, PAY_MEMBER);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    public static void startActivityForProductBuy(Context context, PayParamData clientParams,
                                                  CommonProductsBean commonProductsBean) {
        Intent target = new Intent(context, CMBPayEntryActivity.class);
        target.putExtra(PAY_PARAM, clientParams);
        // The cast picks the Parcelable overload, and handlePayMethod reads the bean back with
        // getParcelableExtra, while the other beans are read back as Serializable.
        target.putExtra(PAY_PRODUCT_BEAN, (Parcelable) commonProductsBean);
        target.putExtra(PAY_METHOD, PAY_PRODUCT);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    /**
     * The gift card bean must be present for a request to be sent, but only the params are used on
     * success.
     */
    public static void startActivityForMemberGiftCardBuy(Context context, MemberGiftBuyPayParamData clientParams, MemberGiftCardBuyBean memberGiftCardBean) {
        Intent target = new Intent(context, CMBPayEntryActivity.class);
        target.putExtra(PAY_PARAM, clientParams);
        target.putExtra(PAY_MEMBERGIFTCARD_BEAN, memberGiftCardBean);
        target.putExtra(PAY_METHOD, PAY_MEMBER_GIFTCARD);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.e(getClass().getSimpleName()+"onCreate");
        /**
         *   hook掉8.0重力感应系统bug，否则就会一闪启动崩溃
         */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        // Any exception here is only printed; the activity is then left open with no request sent.
        try {
            cmbapi_2 = CMBApiFactory.createCMBAPI(this, "0010630251");
            cmbapi_2.handleIntent(getIntent(), this);
            // handleIntent runs before the request is built, so the SDK sees the launching intent
            // first; handlePayMethod then sends a request only for a known pay method with
            // complete extras.
            handlePayMethod(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the hidden Window styleable array and calls ActivityInfo.isTranslucentOrFloating by
     * reflection; any reflection failure returns false, which skips the orientation fix.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets the activity's private ActivityInfo to SCREEN_ORIENTATION_UNSPECIFIED (-1) by
     * reflection and returns false if the field cannot be read.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(getClass()+"onDestroy");
        super.onDestroy();
    }

    /**
     * Each case builds a request only when its params, their clientparam and, for member, product
     * and gift card, the extra bean are present; otherwise request stays null, nothing is sent and
     * the activity stays open. For example, charset UTF-8 and jsonRequestData {"a":1} give
     * mRequestData "charset=UTF-8&jsonRequestData={"a":1}".
     */
    private void handlePayMethod(Intent intent) {
        CMBRequest request = null;
        mPayMethod = intent.getIntExtra(PAY_METHOD, -1);
        switch (mPayMethod) {
            case PAY_H5:
                // The H5 params are not kept in a field, because the H5 success path only posts an
                // event.
                PayParamData.PayParam clientParams = (PayParamData.PayParam) getIntent().getSerializableExtra(PAY_PARAM);
                if (clientParams != null) {
                    request = new CMBRequest();
                    request.mRequestData = "charset=" + clientParams.charset + "&jsonRequestData=" + clientParams.jsonRequestData;
                }
                break;
            case PAY_CHARGE:
                payResultParam = (ChargePayResultParam) getIntent().getSerializableExtra(PAY_PARAM);
                if (payResultParam != null && payResultParam.clientparam != null) {
                    request = new CMBRequest();
                    request.mRequestData = "charset=" + payResultParam.clientparam.charset + "&jsonRequestData=" + payResultParam.clientparam.jsonRequestData;
                }
                break;
            case PAY_MEMBER:
                payMemberParam = (MemberBuyParamData) getIntent().getSerializableExtra(PAY_PARAM);
                payVipBean = (MemberOpenPageBean.VipPackageBean) getIntent().getSerializableExtra(PAY_VIPBEAN);
                if (payMemberParam != null && payMemberParam.clientparam != null && payVipBean != null) {
                    request = new CMBRequest();
                    request.mRequestData = "charset=" + payMemberParam.clientparam.charset + "&jsonRequestData=" + payMemberParam.clientparam.jsonRequestData;
                }
                break;
            case PAY_PRODUCT:
                payProductParam = (PayParamData) getIntent().getSerializableExtra(PAY_PARAM);
                payProductBean = getIntent().getParcelableExtra(PAY_PRODUCT_BEAN);
                if (payProductParam != null && payProductParam.clientparam != null && payProductBean != null) {
                    Log.e("productName", payProductBean.getProductname());
                    request = new CMBRequest();
                    request.mRequestData = "charset=" + payProductParam.clientparam.charset + "&jsonRequestData=" + payProductParam.clientparam.jsonRequestData;
                }
                break;
            case PAY_MEMBER_GIFTCARD:
                payMemberGiftCardParam = (MemberGiftBuyPayParamData) getIntent().getSerializableExtra(PAY_PARAM);
                payMemberGiftCardBean = (MemberGiftCardBuyBean) getIntent().getSerializableExtra(PAY_MEMBERGIFTCARD_BEAN);
                if (payMemberGiftCardParam != null && payMemberGiftCardParam.clientparam != null && payMemberGiftCardBean != null) {
                    request = new CMBRequest();
                    request.mRequestData = "charset=" + payMemberGiftCardParam.clientparam.charset + "&jsonRequestData=" + payMemberGiftCardParam.clientparam.jsonRequestData;
                }
                break;
        }
        // The jump URL, H5 URL and method are the same for every pay method; only mRequestData
        // differs between them.
        if (request != null) {
            request.mCMBJumpUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
            request.mH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
            request.mMethod = "pay";
            cmbapi_2.sendReq(request);
            // When the bank app is installed the activity finishes at once; otherwise it stays
            // open so an answer can still reach it through onActivityResult or onNewIntent.
            if (cmbapi_2.isCMBAppInstalled()) {
                this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");
        try {
            // If the SDK does not handle the returned data, the payment is treated as ended with
            // no answer: the H5 flow is sent the cancel code -2 and the activity closes.
            if (cmbapi_2 != null && !cmbapi_2.handleIntent(data, this)) {
                LogUtil.e("paymethod "+mPayMethod);
                if (mPayMethod == PAY_H5) {
                    BusProvider.getInstance().post(new H5PayFinishEvent(-2));
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onNewIntent", "onNewIntent");
        try {
            // setIntent must come first so that getIntent returns the new intent; an intent the
            // SDK does not handle closes the activity without posting any event.
            setIntent(intent);

            Intent mIntent = getIntent();
            if (cmbapi_2 != null && !cmbapi_2.handleIntent(mIntent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only logs when resuming without the bank app and before any answer; it changes no
        // state.
        if (cmbapi_2 != null && !cmbapi_2.isCMBAppInstalled()
                && !FLAG_PAYED) {
            LogUtil.e("onResume", "onResume");
        }
    }

    @Override
    public void onResp(CMBResponse resp) {
        FLAG_PAYED = true;
        LogUtil.e("CMBResponse",resp.mRespCode+"");
        if (resp.mRespCode == 0) {
            //支付成功回调结果
            handlerPayResult();
        }else if(-1==resp.mRespCode){
            //支付取消
            BusProvider.getInstance().post(new MemberPayCancelEvent());
            BusProvider.getInstance().post(new H5PayFinishEvent(-2));
        } else {
            //支付失败
            BusProvider.getInstance().post(new H5PayFinishEvent(-1));
        }
        this.finish();
    }

    /**
     * Relies on the fields filled by handlePayMethod in this instance; a missing field makes its
     * case return silently, and exceptions are only printed.
     */
    private void handlerPayResult() {
        LogUtil.e("payResult", mPayMethod + "");
        try {
            switch (mPayMethod) {
                case PAY_H5:
                    BusProvider.getInstance().post(new H5PayFinishEvent(0));//通知前端刷新页面
                    break;
                case PAY_CHARGE:
                    if (payResultParam == null || payResultParam.clientparam == null) {
                        return;
                    }
                    // The recharge result passes true where the product flows pass false, together
                    // with the fixed code string "9000".
                    AliPayEntryActivity.startActivity(this, "一网通银行卡支付", payResultParam.clientparam.productName,
                            payResultParam.clientparam.showmoney, true, "9000", payResultParam.clientparam.orderno, "" + payResultParam.clientparam.productid);
                    break;
                case PAY_MEMBER:
                    if (payVipBean == null || payMemberParam == null || payMemberParam.clientparam == null) {
                        return;
                    }
                    // Reports the card type and monthly flag from the package bean, together with
                    // the order fields from clientparam.
                    KsRouterHelper.memberOpenResult(0, payVipBean.getCardType(), payVipBean.getIsMonthly(), 4,
                            payMemberParam.clientparam.orderno, payMemberParam.clientparam.datafrom, "", false, "" + payMemberParam.clientparam.productid);

                    break;
                case PAY_PRODUCT:
                    if (payProductParam == null || payProductBean == null || payProductParam.clientparam == null) {
                        return;
                    }
                    if (payProductParam != null && payProductParam.clientparam != null) {
                        // The refresh runs only for a positive product id when datafrom is not 3.
                        // For example, productid 12 with datafrom 1 refreshes and opens
                        // startActivity, while productid 12 with datafrom 3 skips the refresh and
                        // opens startActivityByGift.
                        if (payProductParam.clientparam.productid > 0 && payProductParam.clientparam.datafrom != 3) {
                            Log.e("payresult", "payrefresh");
                            PayEventFreshUtil.zhifubaoPayFresh(payProductParam.clientparam.productid, payProductParam.clientparam.orderno);
                        }
                        Log.e("payresult", payProductBean.getProductname() + "," + payProductParam.clientparam.showmoney + "," + "9000" + "," + payProductParam.clientparam.orderno + "," + payProductParam.clientparam.datafrom + "," + ("" + payProductParam.clientparam.productid));
                        if (payProductParam.clientparam.datafrom == 3) {
                            AliPayEntryActivity.startActivityByGift(this, "一网通银行卡支付", payProductBean.getProductname(),
                                    payProductParam.clientparam.showmoney, false, "9000", payProductParam.clientparam.orderno,
                                    payProductParam.clientparam.datafrom, "" + payProductParam.clientparam.productid);
                        } else {
                            AliPayEntryActivity.startActivity(this, "一网通银行卡支付", payProductBean.getProductname(),
                                    payProductParam.clientparam.showmoney, false, "9000", payProductParam.clientparam.orderno, "" + payProductParam.clientparam.productid);
                        }
                    }
                    break;
                case PAY_MEMBER_GIFTCARD:
                    if (payMemberGiftCardParam == null || payMemberGiftCardParam.clientparam == null) {
                        return;
                    }
                    // Opens the gift card detail by order id; this step uses only the params, not
                    // the card bean.
                    KsRouterHelper.memberGiftCardCardDetail(payMemberGiftCardParam.clientparam.orderid, true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
