/*
 * Shows a bottom-sheet dialog for buying a membership package and starts payment through the
 * selected channel. It labels the sheet from the package's card type and price, and hides or shows
 * payment rows by distribution channel and device brand. On confirm it calls the pay method whose
 * check mark is visible. Builder calls run in a fixed order: withActivity creates the dialog and
 * finds its views, withVipPackageBean supplies the package, build fills and wires the views, and
 * show opens the sheet. The selected channel is held only as the visibility of the check-mark
 * views, which both the click listener and the asynchronous K-coin balance callback rewrite.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyAliPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyCmbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyHuaWeiPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyKbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyOppoPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyWechatPayMethod;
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
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.ViewHolder;

public final class PayMemberUIBuilder extends BasePayUIBuilder {

    /**
     * Private, so the outer class is never instantiated; all work happens in the nested Builder.
     */
    private PayMemberUIBuilder() {

    }

    /**
     * builder必须按照先后顺序
     */
    public static class Builder {
        /**
         * Stays null until withActivity receives a non-null activity; build and show do nothing
         * while it is null.
         */
        private DialogPlus dialogdd;
        private RelativeLayout rlWxPAY;
        private RelativeLayout rlKbPay;
        private RelativeLayout rlAliPay;
        private RelativeLayout rlHuaweiPay;
        private RelativeLayout rlOppoPay;
        private RelativeLayout rlCmbPay;

        private TextView cmbDesc;
        private Button btnConfirm;
        private View close;
        private RelativeLayout rlCoupoonItem;
        /**
         * The check-mark view that is VISIBLE marks the selected channel. Confirm tests them in
         * the order K coin, Huawei, WeChat, Alipay, OPPO, CMB, so when more than one is visible
         * the earliest in that order wins.
         */
        private View KbCheckView;
        private View WxCheckView;
        private View AliCheckView;
        private View HuaweiCheckView;
        private View OppoCheckView;
        private View cmbCheckView;
        private TextView textview_kb;
        private TextView mTvName;
        private TextView mTvPrice;
        private Activity mActivity;


        /**
         * Read only when confirm is clicked, so it may be set before or after build; if it is
         * null, confirm pays nothing but still dismisses the sheet.
         */
        private MemberPayMethodFactory mMemberPayMethodFactory;
        private MemberOpenPageBean.VipPackageBean mVipPackagerBean;
        /**
         * Replaced by a new instance on each balance query.
         */
        private PaymentService mPayMentService;

        /**
         * A null activity leaves the builder unchanged. Each non-null call creates a new dialog
         * and replaces every cached view reference.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            mActivity = activity;
            ViewHolder holderdi = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(holderdi)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(@NonNull DialogPlus dialogPlus) {//用户点击取消
                            // Reads the package field when the cancel happens, so the event
                            // carries the package set most recently, not the one present when the
                            // dialog was created.
                            BusProvider.getInstance().post(new MemberPayCancelEvent(mVipPackagerBean));
                        }
                    })
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            // The lookups must follow create(), because the views exist only inside the created
            // dialog's content holder.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            rlWxPAY = (RelativeLayout) dialogdd.findViewById(R.id.weixinpay);
            rlKbPay = (RelativeLayout) dialogdd.findViewById(R.id.kbpay);
            rlAliPay = (RelativeLayout) dialogdd.findViewById(R.id.alipay);
            rlHuaweiPay = (RelativeLayout) dialogdd.findViewById(R.id.huaweipay);
            rlOppoPay = (RelativeLayout) dialogdd.findViewById(R.id.oppopay);
            rlCmbPay = (RelativeLayout) dialogdd.findViewById(R.id.cmbpay);

            btnConfirm = (Button) dialogdd.findViewById(R.id.view_confirm);
            close = dialogdd.findViewById(R.id.view_close_sheet);
            rlCoupoonItem = (RelativeLayout) dialogdd.findViewById(R.id.pay_coupoon_item);
            KbCheckView = dialogdd.findViewById(R.id.checkview1);
            WxCheckView = dialogdd.findViewById(R.id.checkview2);
            AliCheckView = dialogdd.findViewById(R.id.checkview3);
            HuaweiCheckView = dialogdd.findViewById(R.id.huawei_checkview);
            OppoCheckView = dialogdd.findViewById(R.id.oppo_checkview);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            mTvName = (TextView) dialogdd.findViewById(R.id.payname);
            mTvPrice = (TextView) dialogdd.findViewById(R.id.payprice);
            cmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            return this;
        }

        /**
         * A null package is ignored, so a package set earlier is kept.
         */
        public Builder withVipPackageBean(MemberOpenPageBean.VipPackageBean packageBean) {
            if (packageBean == null) {
                return this;
            }
            this.mVipPackagerBean = packageBean;
            return this;
        }

        /**
         * Returns early, wiring nothing, if there is no dialog, no package, or a product id of
         * zero or less.
         */
        public Builder build() {
            if (dialogdd == null || mVipPackagerBean == null || mVipPackagerBean.getProductId() <= 0) {
                return this;
            }

            // Card types 1, 2, 3 and 5 set the title and record one analytics event; any other
            // type leaves the title as the layout has it and records nothing.
            switch (mVipPackagerBean.getCardType()) {
                case 1:
                    //"年卡会员";
                    mTvName.setText("年卡会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("year");
                    break;
                case 2:
                    if (mVipPackagerBean.getIsMonthly() == 0) {// 0:连续包月 1:单月包月
                        mTvName.setText("连续包月会员");
                        AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("continuity_month");
                    } else {
                        mTvName.setText("月卡会员");
                        AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("one_month");
                    }
                    break;
                case 3:
                    //"体验会员";
                    mTvName.setText("体验会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("exp");
                    break;
                case 5:
                    mTvName.setText("季卡会员");
                    AnalysisBehaviorPointRecoder.pay_mebmer_dialog_show("quarter_card");
                    break;
                default:
            }

            // An exception in this block is printed and swallowed. If the first line fails,
            // neither label is set; if only the second fails, the button keeps its layout text. In
            // either case build continues.
            try {
                mTvPrice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mVipPackagerBean.getCardPrice())));
                btnConfirm.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(Double.parseDouble(mVipPackagerBean.getCardPrice()))));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Stays 0.0 when the price string cannot be parsed, and is then passed to the balance
            // query as the threshold for the K-coin row.
            double cardPrice = 0.0;
            try {
                cardPrice = Double.parseDouble(mVipPackagerBean.getCardPrice());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A continuous monthly card leaves one row: Huawei on the Huawei channel, otherwise
            // WeChat. Its check mark is made visible here, so confirm has a selection without any
            // tap. The balance query is not made on this path.
            if (mVipPackagerBean.getCardType() == 2 && mVipPackagerBean.getIsMonthly() == 0) {//连续包月（不支持K币支付）
                if (ChannelUtils.isHuweiChanel()) {//华为渠道
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlKbPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                    HuaweiCheckView.setVisibility(View.VISIBLE);
                } else {//其他渠道
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlKbPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                    WxCheckView.setVisibility(View.VISIBLE);
                }
            } else {//普通卡
                // The balance query is asynchronous, so its callback can run after the visibility
                // changes below and after the user has tapped a row, and it then overwrites the
                // selection.
                queryCurrentKBbalance(dialogdd, textview_kb, cardPrice);
                // The K-coin row is shown on every channel for non-continuous cards. Whether it
                // stays enabled depends on the balance callback.
                rlKbPay.setVisibility(View.VISIBLE);
                if (ChannelUtils.isHuweiChanel()) {//华为渠道
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                } else if (ChannelUtils.isOppoChannel()) {//OPPO渠道
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlHuaweiPay.setVisibility(View.GONE);
                } else {//其他渠道
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    // The CMB row is offered only on non-Huawei, non-OPPO channels and only on
                    // devices that are not the Huawei brand. Its description arrives
                    // asynchronously, and the null check covers a layout without that text view.
                    if (!DeviceUtils.isHuaweiBrand()) {
                        rlCmbPay.setVisibility(View.VISIBLE);
                        requestCmbRemark(cmbBean -> {
                            if (cmbDesc != null) {
                                cmbDesc.setText(cmbBean.cmbRemark);
                            }
                        });
                    }
                }
            }


            // One listener serves every row, the confirm button and the close button. isFastClick
            // drops rapid repeat taps, and a row tap makes its own check mark visible and hides
            // some of the others.
            View.OnClickListener noDoubleClick = v -> {
                if (CommonUtils.isFastClick()) {//防重复点击
                    return;
                }
                int viewId = v.getId();
                if (viewId == R.id.kbpay) {//K币支付
                    KbCheckView.setVisibility(View.VISIBLE);
                    WxCheckView.setVisibility(View.INVISIBLE);
                    AliCheckView.setVisibility(View.INVISIBLE);
                    HuaweiCheckView.setVisibility(View.INVISIBLE);
                    OppoCheckView.setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.huaweipay) {
                    // Only the K-coin mark is cleared here and in the OPPO branch, so any other
                    // mark that is still visible stays set; by the confirm order, Huawei still
                    // wins over the marks checked after it.
                    KbCheckView.setVisibility(View.INVISIBLE);
                    HuaweiCheckView.setVisibility(View.VISIBLE);
                } else if (viewId == R.id.weixinpay) {//充微信
                    KbCheckView.setVisibility(View.INVISIBLE);
                    WxCheckView.setVisibility(View.VISIBLE);
                    AliCheckView.setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);

                } else if (viewId == R.id.alipay) {//充支付宝
                    KbCheckView.setVisibility(View.INVISIBLE);
                    WxCheckView.setVisibility(View.INVISIBLE);
                    AliCheckView.setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.oppopay) {//oppo支付
                    KbCheckView.setVisibility(View.INVISIBLE);
                    OppoCheckView.setVisibility(View.VISIBLE);
                } else if (viewId == R.id.cmbpay) {//掌上生活
                    KbCheckView.setVisibility(View.INVISIBLE);
                    WxCheckView.setVisibility(View.INVISIBLE);
                    AliCheckView.setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.VISIBLE);
                } else if (viewId == R.id.view_confirm) {//调支付接口
                    if (mMemberPayMethodFactory != null) {
                        if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {//K币支付
                            MemberBuyKbPayMethod payMethod = mMemberPayMethodFactory.getKBPayMethod();
                            payMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberKbPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {//华为支付
                            MemberBuyHuaWeiPayMethod payMethod = mMemberPayMethodFactory.getHuaweiPayMethod();
                            payMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberHuaweiPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {//微信支付
                            MemberBuyWechatPayMethod payMethod = mMemberPayMethodFactory.getWechatPayMethod();
                            payMethod.pay(mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberWechatPayCallBackImpl());
                        } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {//支付宝支付
                            MemberBuyAliPayMethod payMethod = mMemberPayMethodFactory.getAliPayMethod();
                            payMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberAliPayCallBackImpl());
                        } else if (OppoCheckView.getVisibility() == View.VISIBLE) {//OPPO支付
                            MemberBuyOppoPayMethod payMethod = mMemberPayMethodFactory.getOppoPayMethod();
                            payMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberOppoPayCallBackImpl());
                        } else if (cmbCheckView.getVisibility() == View.VISIBLE) {//招行支付
                            MemberBuyCmbPayMethod payMethod = mMemberPayMethodFactory.getCmbPayMethod();
                            payMethod.pay(mActivity, mVipPackagerBean, mVipPackagerBean.getSourceCode(), new MemberCmbPayCallBackImpl());
                        }
                    }

                    // Dismisses after dispatch whether or not a pay method ran. Unlike the close
                    // button, it posts no cancel event.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }

                } else if (viewId == R.id.view_close_sheet) {
                    // Close posts the cancel event itself after dismissing, and only when the
                    // sheet was showing, so a tap on a sheet that is not showing posts nothing.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                        BusProvider.getInstance().post(new MemberPayCancelEvent(mVipPackagerBean));
                    }
                }
            };

            rlWxPAY.setOnClickListener(noDoubleClick);
            rlKbPay.setOnClickListener(noDoubleClick);
            rlAliPay.setOnClickListener(noDoubleClick);
            rlHuaweiPay.setOnClickListener(noDoubleClick);
            rlOppoPay.setOnClickListener(noDoubleClick);
            rlCmbPay.setOnClickListener(noDoubleClick);
            btnConfirm.setOnClickListener(noDoubleClick);
            close.setOnClickListener(noDoubleClick);

            // The coupon row is always hidden in the membership sheet.
            rlCoupoonItem.setVisibility(View.GONE);
            return this;
        }

        /**
         * Opens only when a dialog exists, is not already showing, and has a package; calling it
         * twice does not show the sheet twice.
         */
        public void show() {
            if (dialogdd != null && !dialogdd.isShowing() && mVipPackagerBean != null) {
                dialogdd.show();
            }
        }


        public Builder withPayFactory(MemberPayMethodFactory payMethodFactory) {
            mMemberPayMethodFactory = payMethodFactory;
            return this;
        }

        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * With no network it returns at once, leaving the K-coin row as build left it. When logged
         * out it posts SuspendLoginActivityEvent and returns without querying.
         */
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalance(DialogPlus dialogd, final TextView textView, double cardPrice) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (!UserInfoCenterBridge.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }

            checkPayMentService();
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(publicStatusBean -> {
                        // A non-null response updates the views only while the dialog is showing,
                        // so a response that arrives before show() is dropped.
                        if (publicStatusBean != null) {

                            if (dialogd == null || !dialogd.isShowing()) {
                                return;
                            }
                            textView.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(publicStatusBean.balance)));
                            textView.setFocusable(false);
                            textView.setClickable(false);
                            //币不足
                            if (publicStatusBean.balance < cardPrice) {
                                dialogd.findViewById(R.id.kbpay).setEnabled(false);
                                textView.setTextColor(Color.parseColor("#999999"));
                                // When coins are short, the selection moves to the channel's
                                // default: Huawei on the Huawei channel, OPPO on the OPPO channel,
                                // otherwise WeChat with Alipay and CMB cleared.
                                if (ChannelUtils.isHuweiChanel()) {//华为渠道
                                    dialogd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    dialogd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                } else if (ChannelUtils.isOppoChannel()) {//OPPO渠道
                                    dialogd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    dialogd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                } else {
                                    dialogd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    dialogd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                    dialogd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    dialogd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // When the balance covers the price, K coin becomes the selection
                                // and the channel's other marks are cleared, replacing any earlier
                                // choice.
                                dialogd.findViewById(R.id.kbpay).setEnabled(true);
                                textView.setTextColor(Color.parseColor("#333333"));
                                if (ChannelUtils.isHuweiChanel()) {//华为渠道
                                    dialogd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                } else if (ChannelUtils.isOppoChannel()) {//OPPO渠道
                                    dialogd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                } else {
                                    dialogd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    dialogd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    dialogd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // A null response is handled like a short balance but skips the
                            // showing check, so it also rewrites the views of a sheet that is not
                            // shown.
                            dialogd.findViewById(R.id.kbpay).setEnabled(false);
                            textView.setTextColor(Color.parseColor("#999999"));
                            if (ChannelUtils.isHuweiChanel()) {//华为渠道
                                dialogd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialogd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                            } else if (ChannelUtils.isOppoChannel()) {//OPPO渠道
                                dialogd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialogd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                            } else {
                                dialogd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialogd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                dialogd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                dialogd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                            }
                        }
                    }, throwable -> {
                        // Errors are only printed, so the rows and marks keep the state build gave
                        // them.
                        throwable.printStackTrace();
                    });
        }

    }
}
