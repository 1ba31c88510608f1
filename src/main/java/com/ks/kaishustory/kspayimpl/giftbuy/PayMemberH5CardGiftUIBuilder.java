/*
 * Shows a bottom-sheet dialog for paying for a member gift card. The buyer picks a payment
 * channel, and the purchase goes to the matching method from a pay-method factory. Callers chain
 * withActivity, which creates the dialog and looks up its views, then the other with* setters,
 * then build and show. build lists only the channels named in the pay-type string and wires one
 * shared click listener. The chosen channel is held only as view state: on confirm, the first
 * visible check mark, in a fixed order, decides which pay method runs. The K-coin balance and the
 * CMB remark arrive asynchronously and update the dialog when they return.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractMembertGiftPayMethodFactory;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Holds only the nested Builder; the private constructor stops the outer class from being created.
 */
public final class PayMemberH5CardGiftUIBuilder extends BasePayUIBuilder {

    private PayMemberH5CardGiftUIBuilder(){}

    public static class Builder {


        /**
         * Created by withActivity and null until then. build only reaches it after confirming
         * mActivity is set, and show checks it for null.
         */
        private DialogPlus dialogdd;

        /**
         * The product being bought. build needs it non-null with a positive product id; show needs
         * it non-null.
         */
        private MemberGiftCardBuyBean mVipGiftBean;

        /**
         * These views are looked up once in withActivity and reused by build and the balance
         * callback.
         */
        private View cmbPay;
        private View cmbCheckView;
        private TextView tvCmbDesc;
        private TextView couponDescTv;
        private Button confirmBtn;
        private TextView textview_kb;

        /**
         * Replaced with a fresh instance by checkPayMentService before each balance query.
         */
        private PaymentService mPayMentService;
        /**
         * Multiplies the unit price for the shown total, the button label and the K-coin check.
         * For example, 9.9 × 3 gives 29.7. It stays 0 if withBuyCount is never called.
         */
        private int mBuyCount;
        private Activity mActivity;

        /**
         * When this is null, confirm runs no pay method and only dismisses the dialog.
         */
        private AbstractMembertGiftPayMethodFactory membertGiftPayMethodFactory;

        /**
         * Matched by substring against the tokens wx, alipay, hw, oppo, cmb and kb. It must be
         * non-null before build, which calls contains on it.
         */
        private String mPayType;
        private String mGiftContent;

        public Builder() {
        }

        public Builder withPayFactory(AbstractMembertGiftPayMethodFactory membertGiftPayMethodFactory){
            this.membertGiftPayMethodFactory = membertGiftPayMethodFactory;
            return this;
        }

        /**
         * A null activity leaves the dialog uncreated, so build later returns without wiring
         * anything. Call this before build, because build reads views from dialogdd.
         */
        public Builder withActivity(Activity activity) {
            if(activity == null){
                return this;
            }
            this.mActivity = activity;
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
            // The sheet sits at the bottom, is not expanded, can be closed by tapping outside and
            // has no cancel listener.
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false) //这个属性指定弹框内容部分是应该进行缩放还是完全展开显示。
                    .setCancelable(true)//可以点击外部关闭
                    .create();
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn  = (Button) dialogdd.findViewById(R.id.view_confirm);
            View layoutVipMember = dialogdd.findViewById(R.id.layoutMember);
            cmbPay  = dialogdd.findViewById(R.id.cmbpay);
            cmbCheckView  = dialogdd.findViewById(R.id.cmb_checkview);
            tvCmbDesc  = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            // The member row from the shared layout is hidden, since this dialog sells gift cards
            // only.
            layoutVipMember.setVisibility(View.GONE);
            return this;
        }

        public Builder withBuyCount(int buyCount){
            this.mBuyCount = buyCount;
            return this;
        }

        public Builder withGiftContent(String gidtContent){
            this.mGiftContent = gidtContent;
            return this;
        }

        public Builder withMemberGiftCardBean(MemberGiftCardBuyBean bean) {
            this.mVipGiftBean = bean;
            return this;
        }

        public Builder withPayType(String payType) {
            this.mPayType = payType;
            return this;
        }

        /**
         * Returns without wiring any listener when the activity is missing, or the bean is missing
         * or has a product id of zero or less.
         */
        public Builder build() {
            if (mActivity == null){
                return this;
            }

            if (mVipGiftBean == null || mVipGiftBean.getProductId() <= 0) {
                return this;
            }

            // One listener serves every channel row, the confirm button and the close button. The
            // fast-click check drops rapid repeat taps. checkview1 marks K coin, checkview2 WeChat
            // and checkview3 Alipay; the others have named check views.
            View.OnClickListener viewClickListener = view -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.kbpay){
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                }else if (view.getId() == R.id.huaweipay){
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                }else if (view.getId() == R.id.weixinpay){
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                }else if (view.getId() == R.id.alipay){
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                }else if (view.getId() == R.id.oppopay){
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                }else if (view.getId() == R.id.cmbpay){
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "招行一网通支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.VISIBLE);
                }else if (view.getId() == R.id.view_confirm){
                    // Checks run in the order K coin, Huawei, WeChat, Alipay, OPPO, CMB, and the
                    // first visible mark wins. For example, if checkview1 and checkview2 are both
                    // visible, K-coin pay runs. Huawei gets the application context, WeChat gets
                    // no context, and each method receives its own result callback.
                    if (membertGiftPayMethodFactory != null){
                        if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getKBPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftKbPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getHuaweiPayMethod().pay(mActivity.getApplicationContext(), mVipGiftBean, mBuyCount, new MemberGiftHuaweiPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getWechatPayMethod().pay(mVipGiftBean, mBuyCount, new MemberGiftWechatCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getAliPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftAliPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE){
                            membertGiftPayMethodFactory.getOppoPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftOppoPayCallBackImpl());
                        }else if(cmbCheckView.getVisibility() == View.VISIBLE){
                            membertGiftPayMethodFactory.getCmbPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftCMBPayCallBackImpl());
                        }

                    }

                    // The sheet closes right after the pay call is dispatched, or straight away if
                    // no factory is set. Results come back only through the callback objects.
                    if (dialogdd != null && dialogdd.isShowing()){
                        dialogdd.dismiss();
                    }

                } else if (view.getId() == R.id.view_close_sheet){
                    if (dialogdd != null && dialogdd.isShowing()){
                        dialogdd.dismiss();
                    }
                }
            };

            // Tracks whether a default mark is already set. The first listed channel in the order
            // wx, alipay, hw, oppo, cmb gets it. For example, "alipay,hw" pre-selects Alipay and
            // leaves Huawei unmarked.
            boolean isOneShow = false;
            // contains is a substring test, so "wx" matches anywhere in a value such as "wx,kb".
            if (mPayType.contains("wx")) {
                dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(viewClickListener);
                isOneShow = true;
            }else{
                // Unlisted channels are hidden and their listener is cleared, so they cannot be
                // picked.
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(null);
            }
            if (mPayType.contains("alipay")){
                if (!isOneShow){
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    isOneShow = true;
                }
                dialogdd.findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(viewClickListener);
            }else{
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(null);
            }
            if(mPayType.contains("hw")) {
                if (!isOneShow) {
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                    isOneShow = true;
                }
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(viewClickListener);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(null);
            }

            if (mPayType.contains("oppo")) {
                if (!isOneShow) {
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                    isOneShow = true;
                }
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(viewClickListener);
            } else {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(null);
            }

            // CMB stays hidden on Huawei-brand devices even when listed. It is last in the default
            // order, so it does not set isOneShow.
            if (mPayType.contains("cmb") && !DeviceUtils.isHuaweiBrand()) {
                if (!isOneShow) {
                    cmbCheckView.setVisibility(View.VISIBLE);
                }
                cmbPay.setVisibility(View.VISIBLE);
                cmbPay.setOnClickListener(viewClickListener);

                //获取备注信息
                requestCmbRemark(new CallBackCmbRemark() {
                    @Override
                    public void cmbRemark(CmbPayRemarkBean cmbRemarkBean) {
                        // Runs when the remark arrives, which may be after build has returned. A
                        // missing description view is skipped.
                        if (tvCmbDesc != null){
                            tvCmbDesc.setText(cmbRemarkBean.cmbRemark);
                        }
                    }
                });
            } else {
                cmbPay.setVisibility(View.GONE);
                cmbPay.setOnClickListener(null);
            }

            // The K-coin default does not use isOneShow. The balance callback selects K coin
            // itself when the balance covers the total.
            if (mPayType.contains("kb")) {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(viewClickListener);
                try{
                    // The total passed is the unit price times the buy count. Any exception while
                    // starting the query is printed and ignored, so the rest of the dialog still
                    // gets built.
                    queryCurrentKBbalanceForH5(dialogdd, textview_kb, mVipGiftBean.getRealityPrice() * mBuyCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(null);
            }

            dialogdd.findViewById(R.id.kbpay).setOnClickListener(viewClickListener);
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(viewClickListener);
            // Confirm and close are wired whatever channels are listed.
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(viewClickListener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(viewClickListener);

            // The coupon row is not offered in this dialog.
            dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);

            TextView paynameTv = (TextView) dialogdd.findViewById(R.id.payname);
            TextView pricetv = (TextView) dialogdd.findViewById(R.id.payprice);
            // A null product name is shown as an empty string.
            paynameTv.setText(mVipGiftBean.getProductName()!= null?mVipGiftBean.getProductName():"");
            // The total goes through getNewFormatDouble1204 with a yuan suffix. The confirm button
            // repeats the same figure.
            pricetv.setText(String.format("%s元",CommonUtils.getNewFormatDouble1204(mVipGiftBean.getRealityPrice()*mBuyCount)));
            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(mVipGiftBean.getRealityPrice()*mBuyCount)));
            return this;
        }


        /**
         * Does nothing without a bean or dialog, and does not show the dialog a second time while
         * it is open.
         */
        public void show(){
            if(mVipGiftBean == null){
                return;
            }
            if (dialogdd != null && !dialogdd.isShowing()){
                dialogdd.show();
            }
        }

        /**
         * Makes a new service on every call; the earlier instance is not reused.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * 请求K币
         */
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalanceForH5(final DialogPlus v, final TextView textview_kb, double buyValue) {
            // With no network it returns silently and leaves the balance text as it was.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (!UserInfoCenterBridge.isLogined()) {
                // When the user is not logged in, it posts a login event on the bus and skips the
                // query.
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            checkPayMentService();
            // The returned subscription is not kept, which is why CheckResult is suppressed.
            // Results are delivered on the scheduler set by applyDefaultSchedulers.
            mPayMentService.currencyKBbalance().compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(bean -> {
                        if (null != bean) {
                            // The dialog is updated only if it is already showing. A reply that
                            // comes back before show is called is dropped.
                            if (null != v && v.isShowing()) {
                                textview_kb.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(bean.balance)));
                                textview_kb.setFocusable(false);
                                textview_kb.setClickable(false);

                                // If the balance is below the total, the K-coin row is disabled
                                // and its text greyed. Otherwise it is enabled and pre-selected,
                                // replacing any default made in build. For example, a balance of
                                // 20 against a total of 29.7 disables it.
                                if (bean.balance < buyValue) {
                                    v.findViewById(R.id.kbpay).setEnabled(false);
                                    textview_kb.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    v.findViewById(R.id.kbpay).setEnabled(true);
                                    textview_kb.setTextColor(Color.parseColor("#333333"));
                                    v.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    v.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    v.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    v.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    v.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    cmbCheckView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // A null result disables the K-coin row, just like a short balance.
                            v.findViewById(R.id.kbpay).setEnabled(false);
                            textview_kb.setTextColor(Color.parseColor("#999999"));
                        }
                    }, throwable -> {
                        // Errors are only printed; the K-coin row keeps whatever state it had.
                        throwable.printStackTrace();
                    });
        }

    }

}
