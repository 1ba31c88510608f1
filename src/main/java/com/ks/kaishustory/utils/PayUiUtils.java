/*
 * Shows a bottom-sheet payment chooser for an existing order and turns Alipay results into the
 * next screen. The deprecated order overload builds the sheet and wires one click listener that
 * stores the chosen channel as whichever check mark is visible. It then shows the sheet and asks
 * the balance query to preselect a channel. Confirming hands the order to the PayMoneyUtils method
 * for that channel, and the Alipay path also gets the shared static handler. The handler's
 * messages carry an AliPayResult and order details in an Object array; it decides whether to
 * refresh payment state and which result screen to open.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class PayUiUtils {

    private static List<MyCouponItem> mCouponItems;//优惠券列表
    private static int tempCouponId;//临时的优惠券id
    private static double tempCouponPrice;//临时的优惠券额度
    /**
     * Channel value passed to ChannelUtils when the default check mark is chosen; the order sheet
     * sets it to 0 before each showing, and the balance callback reads it later.
     */
    private static int staticIConsiderChannels;// 默认渠道

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first initializes this class. It is passed to PayMoneyUtils.reAliPay and acts on msg.what 1
     * or 2; any other value is ignored.
     */
    private static Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // For what 1, obj is an Object array holding the result, title, description,
                    // order id, amount string and join flag. An optional int payType sits at index
                    // 6 and stays 0 when the array has only six entries.
                    Object[] params = (Object[]) msg.obj;
                    AliPayResult payResult = (AliPayResult) params[0];
                    String title = (String) params[1];
                    String desc = (String) params[2];
                    String orderId = (String) params[3];
                    String amount = (String) params[4];
                    Boolean isJoin = (Boolean) params[5];
                    int payType = 0;
                    if (params.length > 6){
                        payType = (int) params[6];
                    }
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On status 9000, the payment-state refresh runs only for a positive
                        // amount and a payType other than 3, so amount "0" or payType 3 skips it.
                        // payType 3 opens the result screen through startActivityByGift with
                        // payType passed along; every other payType uses startActivity.
                        if (Integer.parseInt(amount) > 0 && payType!=3) {
                            PayEventFreshUtil.zhifubaoPayFresh(Integer.parseInt(amount), orderId);
                        }
                        if (payType == 3) {
                            AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(), "支付宝支付",
                                    title, desc, isJoin, resultStatus, orderId,payType,amount);
                        }else {
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付",
                                    title, desc, isJoin, resultStatus, orderId,amount);
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // Status 6001 ends handling with no screen opened, while every other
                            // non-9000 status still opens the same result screen as success,
                            // carrying that status.
                            return;
                        }
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付",
                                title, desc, isJoin, resultStatus, orderId,amount);
                    }
                }
                break;
                case 2: {
                    try {
                        // For what 2, the array is read at index 0 and indices 3 to 8: result,
                        // trade number, price string, finished flag, source, position and coin
                        // type. The whole body sits inside try, so a bad cast or a non-numeric
                        // price is printed and the message dropped.
                        Object[] params = (Object[]) msg.obj;
                        AliPayResult payResult = (AliPayResult) params[0];
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                        String resultStatus = payResult.getResultStatus();
                        String out_trade_no = (String) params[3];
                        String payprice = (String) params[4];
                        boolean finished = (boolean) params[5];
                        int source = (int) params[6];
                        int position = (int) params[7];
                        int cointype = (int) params[8];

                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Same refresh rule as what 1, with source in place of payType: the
                            // price must be above 0 and source must not be 3.
                            if (Integer.parseInt(payprice) > 0 && source!=3) {
                                PayEventFreshUtil.zhifubaoPayFresh(Integer.parseInt(payprice), out_trade_no);
                            }
                        }
                        // Cancellation (6001, per the comment below) returns before routing. Any
                        // other status, success or not, opens the member result screen with the
                        // order values and the fixed arguments 0, 4, an empty string and false.
                        if (resultStatus != null && (TextUtils.equals(resultStatus, "6001")) ) {
                            // 取消支付
                            return;
                        }
                        //跳转到支付结果界面
                        KsRouterHelper.memberOpenResult(0,position,cointype,4,
                                out_trade_no,source,"",false,String.valueOf(payprice));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }

                break;
            }
        }
    };


    /**
     * Bottom sheet for buying a product; viewId is the buy button that was tapped.
     */
    public static void paySelectSheet(Activity context, CommonProductsBean product, int viewId) {
        // Delegates straight to KsPayManager.payForProductBuy with a last argument of 0, so none
        // of the sheet logic in the other overload runs here.
        KsPayManager.getKsPayManager().payForProductBuy(context, product, 0);
    }

    @Deprecated
    public static void paySelectSheet(Activity context, MyOrderBeanData.OrderBean orderBeanData) {
        // Returns silently when the context or order is null or the order has no products; only
        // the first product is used for the name shown and for analytics.
        if (context == null||orderBeanData==null||orderBeanData.getProducts()==null||orderBeanData.getProducts().size()==0){
            return;
        }
        CommonProductsBean product=orderBeanData.getProducts().get(0);
        if (product==null){
            return;
        }
        // Reset before the sheet is built so that the balance callback, which reads this static
        // field later, sees 0.
        staticIConsiderChannels = 0;
        // Content type 4 is tagged "微课" in analytics and every other type "收费故事"; the dismiss
        // listener repeats the same split for the cancel event.
        int contentType = product.getContenttype();
        if (contentType==4){
            AnalysisBehaviorPointRecoder.pay_dialog_show(product.getProductname(),"微课");
        }else {
            AnalysisBehaviorPointRecoder.pay_dialog_show(product.getProductname(),"收费故事");
        }
        //收费对话框
        ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
        // The dismiss listener runs on every close, including the dismiss after a confirmed
        // payment, so the cancel event is recorded then as well.
        DialogPlus plus = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog -> {
                    if (contentType==4){
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(product.getProductname(),"微课");
                    }else {
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(product.getProductname(),"收费故事");
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)  // This will enable the expand feature, (similar to android L share dialog)
                .setCancelable(true)
                .create();

        // One listener serves every row. The selection is never kept in a variable; it lives in
        // which check view is visible, and confirm reads that state back.
        View.OnClickListener listener = (View view) -> {

            // Taps are dropped whenever CommonUtils.isFastClick reports true, so a quick second
            // tap does nothing.
            if (CommonUtils.isFastClick()) {
                return;
            }

            int id = view.getId();
            if (id == R.id.kbpay) {
                // K币
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(product.getProductname(),"K币支付");
                // Choosing K coin shows checkview1 and hides the WeChat, Alipay and Huawei marks.
                plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
            } else if (id == R.id.huaweipay) {
                //华为支付
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(product.getProductname(),"华为支付");
                // The Huawei choice clears only the K-coin mark; this row gets a listener only on
                // the Huawei channel, where the WeChat and Alipay rows are hidden.
                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
            } else if (id == R.id.weixinpay) {
                // 微信
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(product.getProductname(),"微信支付");
                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
            } else if (id == R.id.alipay) {
                // 支付宝
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(product.getProductname(),"支付宝");
                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
            } else if (id == R.id.view_confirm) {
                // Marks are tested in a fixed order: K coin, Huawei, WeChat (checkview2), then
                // Alipay (checkview3). The first visible one decides the payment; if none is
                // visible nothing is paid, but the sheet still closes.
                if (plus.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                    // 重新充值K币再去付款
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(product.getProductid()),String.valueOf(product.getRealityprice()),"K币支付");
                    PayMoneyUtils.rekbPay(context,  orderBeanData);

                } else if (plus.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                    //华为支付
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(product.getProductid()),String.valueOf(product.getRealityprice()),"华为支付");
                    PayMoneyUtils.reHuaweiPay(context, orderBeanData);
                } else if (plus.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(product.getProductid()),String.valueOf(product.getRealityprice()),"微信支付");
                    //微信支付
                    PayMoneyUtils.reWechatPay(orderBeanData);
                } else if (plus.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                    // Only the Alipay call receives mHandler, whose what 1 or 2 handling later
                    // shows the outcome.
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(product.getProductid()),String.valueOf(product.getRealityprice()),"支付宝");
                    //支付宝支付
                    PayMoneyUtils.reAliPay(context,  orderBeanData,mHandler);
                }
                if (plus != null && plus.isShowing()) {
                    plus.dismiss();
                }

            } else if (id == R.id.view_close_sheet) {
                if (plus != null && plus.isShowing()) {
                    plus.dismiss();
                }
            }
        };


        // On the Huawei channel the WeChat and Alipay rows are hidden and get no listener;
        // elsewhere the Huawei row is hidden instead. K coin, confirm and close are wired in both
        // cases.
        if (ChannelUtils.isHuweiChanel()){
            plus.findViewById(R.id.weixinpay).setVisibility(View.GONE);
            plus.findViewById(R.id.alipay).setVisibility(View.GONE);
            //华为支付
            plus.findViewById(R.id.huaweipay).setOnClickListener(listener);
        }else {
            plus.findViewById(R.id.huaweipay).setVisibility(View.GONE);
            plus.findViewById(R.id.weixinpay).setOnClickListener(listener);
            plus.findViewById(R.id.alipay).setOnClickListener(listener);
        }
        plus.findViewById(R.id.kbpay).setOnClickListener(listener);
        plus.findViewById(R.id.view_confirm).setOnClickListener(listener);
        plus.findViewById(R.id.view_close_sheet).setOnClickListener(listener);


        //设置优惠券信息
        TextView pay_coupon_desc_tv = (TextView) plus.findViewById(R.id.pay_coupon_desc_tv);
        // The coupon row appears only when the order carries a coupon with a non-empty price,
        // shown without arrow and not clickable. For example, price "5" displays as "-5".
        MyCouponItem myCouponItem = orderBeanData.getCoupon();
        if (myCouponItem != null && !TextUtils.isEmpty(myCouponItem.getCouponprice())) {
            //有优惠卷
            plus.findViewById(R.id.pay_coupon_arrow).setVisibility(View.INVISIBLE);
            plus.findViewById(R.id.pay_coupoon_item).setVisibility(View.VISIBLE);
            plus.findViewById(R.id.pay_coupoon_item).setClickable(false);
            pay_coupon_desc_tv.setTextColor(Color.parseColor("#ffac2d"));
            pay_coupon_desc_tv.setText(String.format("-%s", myCouponItem.getCouponprice()));
        }else{
            //无优惠卷
            plus.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);
        }

        TextView payNameView = (TextView) plus.findViewById(R.id.payname);
        TextView payPriceView = (TextView) plus.findViewById(R.id.payprice);
        payNameView.setText(product.getProductname());
        // The header uses getTotalprice and the confirm button getActualprice, both formatted by
        // CommonUtils.getNewFormatDouble1204; the actual price is also what the K-coin balance is
        // compared against.
        payPriceView.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(orderBeanData.getTotalprice())));

        Button buttonView = (Button) plus.findViewById(R.id.view_confirm);
        buttonView.setText(String.format("确认付款 %s元",CommonUtils.getNewFormatDouble1204(orderBeanData.getActualprice())));
        TextView kbTextView = (TextView) plus.findViewById(R.id.textview_kb);
        //首先展示弹窗，然后查询余额
        plus.show();
        // The sheet is shown before the balance request, so the default check mark is applied
        // asynchronously once the balance arrives.
        queryCurrentKBbalance(plus, kbTextView,(float) orderBeanData.getActualprice());
        return;
    }
    /**
     * 查询当前用户余额
     * 如果余额大于实际付款，设置默认可用，默认选中K币支付
     * 如果余额小于实际付款，不可用，默认选中微信支付
     */
    @SuppressLint("CheckResult")
    private static void queryCurrentKBbalance(DialogPlus plus, TextView kbTextView,double actualprice){
        // Without network or login nothing is preselected; a logged-out user instead causes a
        // login event to be posted on the bus while the sheet stays open.
        if (!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if (!UserInfoCenterBridge.isLogined()) {
            //弹出登录框
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // The request goes through the default schedulers; an error is only printed, and the sheet
        // is left as it was.
        PaymentServiceImpl paymentService = new PaymentServiceImpl();
        paymentService.currencyKBbalance()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(kbBean -> {
                    if (kbBean != null) {
                        // A non-null balance is applied only while the sheet is still showing,
                        // since the user may close it before the response arrives.
                        if (plus != null && plus.isShowing()) {

                            kbTextView.setText(String.format("K币支付（剩余%s K币）", CommonUtils.getNewFormatDouble1204(kbBean.balance)));
                            kbTextView.setFocusable(false);
                            kbTextView.setClickable(false);
                            // Example: a balance of 5 against an actual price of 9.9 takes this
                            // branch. It disables the K-coin row, greys its text and moves the
                            // mark to Huawei, Oppo or WeChat by channel. A balance of 9.9 or more
                            // enables K coin and marks it instead.
                            if (kbBean.balance < actualprice) {
                                //不支持K币支付
                                plus.findViewById(R.id.kbpay).setEnabled(false);
                                kbTextView.setTextColor(Color.parseColor("#999999"));
                                //余额小于实际付款，默认选中微信支付/华为支付
                                if (ChannelUtils.isHuweiChanel(staticIConsiderChannels)) {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                } else if (ChannelUtils.isOppoChannel(staticIConsiderChannels)) {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    plus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                }else {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                    plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                }
                            } else {
                                //余额大于实际付款，默认选中 K币支付
                                plus.findViewById(R.id.kbpay).setEnabled(true);
                                kbTextView.setTextColor(Color.parseColor("#333333"));
                                if (ChannelUtils.isHuweiChanel(staticIConsiderChannels)) {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    plus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                } else if (ChannelUtils.isOppoChannel(staticIConsiderChannels)) {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    plus.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                }else {

                                    plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                }
                            }
                        }


                    } else {
                        //余额获取失败，默认选中微信
                        //不支持K币支付
                        plus.findViewById(R.id.kbpay).setEnabled(false);
                        // A null balance gets the same disabled K-coin row, grey text and
                        // channel-based fallback mark as an insufficient balance.
                        kbTextView.setTextColor(Color.parseColor("#999999"));
                        if (ChannelUtils.isHuweiChanel(staticIConsiderChannels)) {
                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                            plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                        } else if (ChannelUtils.isOppoChannel(staticIConsiderChannels)) {
                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                            plus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                        }else{
                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                            plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                            plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                        }
                    }
                }, throwable -> throwable.printStackTrace());

    }

}
