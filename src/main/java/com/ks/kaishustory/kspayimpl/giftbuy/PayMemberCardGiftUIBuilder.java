/*
 * Builds and shows a bottom payment sheet for buying member gift cards, letting the user pick a
 * payment channel and then handing the purchase to the matching pay method. The nested Builder is
 * used in order: withActivity creates the dialog and caches its views, the with* setters store the
 * product, count and pay-method factory, build wires clicks and fills in the price, and show
 * displays the sheet. The selected channel is not kept in a field; it is held as which check-mark
 * view is VISIBLE, and both the click handler and the K-coin balance callback read and write that
 * state. The balance callback also preselects a default channel once the balance is known.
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
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractMembertGiftPayMethodFactory;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

/**
 * Not instantiable; all work is done through the nested Builder.
 */
public final class PayMemberCardGiftUIBuilder extends BasePayUIBuilder {

    private PayMemberCardGiftUIBuilder() {

    }

    /**
     * Holds the sheet, its cached views and the purchase data between the setter calls, build()
     * and show().
     */
    public static class Builder {
        /**
         * Created only in withActivity; stays null if no activity was given, which makes build()
         * and show() return early.
         */
        private DialogPlus dialogdd;
        private Activity mActivity;
        private TextView textview_kb;//支付的K币余额
        private TextView couponDescTv;//优惠券描述
        private Button confirmBtn;//确认支付
        /**
         * Cached so the click handler and the balance callback can change the CMB row without
         * looking it up again.
         */
        private View cmbPay;
        private View cmbCheckView;
        private TextView cmbTvDesc; //招行支付描述

        private MemberGiftCardBuyBean mVipGiftBean;        //购买的会员礼品卡信息
        private PaymentService mPayMentService;
        /**
         * A value of 0 or less makes build() charge a single unit price instead of a multiple.
         */
        private int mBuyCount;//购买的数量
        private String mGiftContent;//赠送的内容

        /**
         * If this is never set, tapping confirm only dismisses the sheet and no payment starts.
         */
        private AbstractMembertGiftPayMethodFactory membertGiftPayMethodFactory;

        /**
         * A null activity leaves the builder unchanged. Otherwise the sheet is created once at the
         * bottom of the screen and can be cancelled by the user. The views looked up here are
         * reused later by build() and the balance callback.
         */
        public Builder withActivity(Activity activity) {//初始化
            if (activity == null) {
                return this;
            }
            mActivity = activity;
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            //隐藏会员卡
            View viewMember = dialogdd.findViewById(R.id.layoutMember);
            //招行支付
            cmbPay = dialogdd.findViewById(R.id.cmbpay);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            cmbTvDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            // The member-card row is always hidden, so this sheet never offers it as a way to pay.
            viewMember.setVisibility(View.GONE);
            return this;
        }

        public Builder withPayFactory(AbstractMembertGiftPayMethodFactory membertGiftPayMethodFactory) {
            this.membertGiftPayMethodFactory = membertGiftPayMethodFactory;
            return this;
        }

        public Builder withBuyCount(int buyCount) {
            this.mBuyCount = buyCount;
            return this;
        }

        public Builder withMemberGiftCardBean(MemberGiftCardBuyBean giftCardBuyBean) {
            mVipGiftBean = giftCardBuyBean;
            return this;
        }

        /**
         * Needs an activity and a bean whose product id is above 0; otherwise nothing is wired.
         * show() checks only for a null bean, so a bean with id 0 still shows the sheet, but with
         * no click handling and no price.
         */
        public Builder build() {
            if (mActivity == null) {
                return this;
            }
            if (mVipGiftBean == null || mVipGiftBean.getProductId() <= 0) {
                return this;
            }
            // Each channel tap shows its own check mark and hides the others, so exactly one
            // visible mark is the current choice. Taps that come too quickly in a row are dropped
            // by the fast-click check.
            final View.OnClickListener itemOnClick = view -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.kbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.huaweipay) {// 华为支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.weixinpay) {// 微信支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.alipay) {  // 支付宝支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (id == R.id.oppopay) {//oppo支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mVipGiftBean.getProductName(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.cmbpay) {//招行支付
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.VISIBLE);
                } else if (id == R.id.view_confirm) {  // 确认支付
                    if (membertGiftPayMethodFactory != null) {
                        if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getKBPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftKbPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                            // The Huawei method gets the application context, not the activity.
                            membertGiftPayMethodFactory.getHuaweiPayMethod().pay(mActivity.getApplicationContext(), mVipGiftBean, mBuyCount, new MemberGiftHuaweiPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                            // The WeChat method takes no context at all.
                            membertGiftPayMethodFactory.getWechatPayMethod().pay(mVipGiftBean, mBuyCount, new MemberGiftWechatCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getAliPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftAliPayCallBackImpl());
                        } else if ((dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE)) {
                            membertGiftPayMethodFactory.getOppoPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftOppoPayCallBackImpl());
                        } else if (cmbCheckView.getVisibility() == View.VISIBLE) {
                            membertGiftPayMethodFactory.getCmbPayMethod().pay(mActivity, mVipGiftBean, mBuyCount, new MemberGiftCMBPayCallBackImpl());
                        }
                    }
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (id == R.id.view_close_sheet) {//关闭
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };

            // Channel decides which rows are offered. The Huawei channel offers K-coin and Huawei,
            // and the Oppo channel offers K-coin and Oppo. Any other channel offers K-coin, WeChat
            // and Alipay, and adds CMB on devices that are not Huawei-branded.
            if (ChannelUtils.isHuweiChanel()) {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(itemOnClick);
            } else if (ChannelUtils.isOppoChannel()) {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(itemOnClick);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(itemOnClick);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(itemOnClick);
                if (!DeviceUtils.isHuaweiBrand()) {
                    cmbPay.setVisibility(View.VISIBLE);
                    cmbPay.setOnClickListener(itemOnClick);
                    // The CMB description text is filled in asynchronously once the remark
                    // arrives; the null check only guards the cached view.
                    requestCmbRemark(new BasePayUIBuilder.CallBackCmbRemark() {
                        @Override
                        public void cmbRemark(CmbPayRemarkBean bean) {
                            if (cmbTvDesc != null) {
                                cmbTvDesc.setText(bean.cmbRemark);
                            }
                        }
                    });
                }
            }

            // The coupon row gets the listener, but no branch in itemOnClick matches its id, and
            // it is hidden just below.
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(itemOnClick);
            //优惠券优惠
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(itemOnClick);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(itemOnClick);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(itemOnClick);

            //优惠券默认隐藏
            dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);

            TextView payname = (TextView) dialogdd.findViewById(R.id.payname);
            TextView payprice = (TextView) dialogdd.findViewById(R.id.payprice);
            // A null product name is shown as an empty string.
            payname.setText(mVipGiftBean.getProductName() != null ? mVipGiftBean.getProductName() : "");
            // The shown price is the same amount the balance check uses, which falls back to the
            // unit price when the count is 0 or less.
            double requiredAmount = 0;
            //所需总价是 数量 * 单价
            if (mBuyCount > 0) {
                // Example: a real price of 29.9 with a count of 3 gives 89.7, while a count of 0
                // gives 29.9.
                requiredAmount = mVipGiftBean.getRealityPrice() * mBuyCount;
            } else {
                requiredAmount = mVipGiftBean.getRealityPrice();
            }
            // The same formatted total appears both in the price line and on the confirm button.
            payprice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(requiredAmount)));
            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(requiredAmount)));
            // 查询K币余额
            queryCurrentKBbalance(dialogdd, textview_kb, requiredAmount);
            return this;
        }

        /**
         * Does nothing without a bean or a dialog, and never calls show on a sheet that is already
         * showing.
         */
        public void show() {
            if (mVipGiftBean == null) {
                return;
            }
            if (dialogdd == null) {
                return;
            }
            if (!dialogdd.isShowing()) {
                dialogdd.show();
            }
        }

        /**
         * 获取K币账户余额
         */
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalance(DialogPlus plus, TextView item, double price) {
            // When offline, the method returns without a message, so the balance text and check
            // marks keep their layout defaults.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // A logged-out user triggers a login event on the bus instead of a balance query.
            if (!UserInfoCenterBridge.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            // Replaces mPayMentService with a new instance before each query.
            checkPayMentService();
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(new Consumer<PublicStatusBean>() {
                        @Override
                        public void accept(PublicStatusBean response) {
                            // The balance view and check marks are updated only if the sheet is
                            // still showing when the response arrives. Example: a balance of 50
                            // against a price of 89.7 disables K-coin and preselects the channel
                            // default (Huawei, Oppo, or WeChat in other channels). A balance of
                            // 100 enables K-coin and preselects it.
                            if (response != null) {
                                if (plus != null && plus.isShowing()) {
                                    item.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(response.balance)));
                                    // The balance text is made non-focusable and non-clickable so
                                    // taps on it do not act on the text itself.
                                    item.setFocusable(false);
                                    item.setClickable(false);
                                    if (response.balance < price) {
                                        plus.findViewById(R.id.kbpay).setEnabled(false);
                                        item.setTextColor(Color.parseColor("#999999"));
                                        if (ChannelUtils.isHuweiChanel()) {
                                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                            plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                        } else if (ChannelUtils.isOppoChannel()) {
                                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                            plus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                        } else {
                                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                            plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                            plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                            cmbCheckView.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        plus.findViewById(R.id.kbpay).setEnabled(true);
                                        item.setTextColor(Color.parseColor("#333333"));
                                        if (ChannelUtils.isHuweiChanel()) {
                                            plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                            plus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                        } else if (ChannelUtils.isOppoChannel()) {
                                            plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                            plus.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                        } else {
                                            plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                            plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                            plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                            cmbCheckView.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // A null response is handled like an insufficient balance: K-coin
                                // is disabled and the channel default is selected. Unlike the
                                // branch above, this does not check whether the sheet is showing.
                                plus.findViewById(R.id.kbpay).setEnabled(false);
                                item.setTextColor(Color.parseColor("#999999"));
                                if (ChannelUtils.isHuweiChanel()) {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                } else if (ChannelUtils.isOppoChannel()) {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    plus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                } else {
                                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                    plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    cmbCheckView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are only printed; the sheet keeps whatever selection it already
                        // had.
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

        /**
         * Creates a new PaymentServiceImpl on every call rather than reusing an existing one.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

    }

}
