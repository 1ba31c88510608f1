/*
 * Builds a bottom-sheet dialog for choosing how to pay for a charge plan item, then starts the
 * chosen channel's charge. Calls must come in order: withActivity creates the dialog,
 * withChargePlanItem sets the item, build wires the listener and channel rows, and show displays
 * it; build and show do nothing while the dialog or item is missing. The chosen channel is kept
 * only as the visibility of check-mark views, which the confirm click reads in a fixed priority to
 * pick a method from ChargePayMethodFactory and its matching callback.
 */
package com.ks.kaishustory.kspayimpl.recharge;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.kspay.inter.impl.ChargePayMethodFactory;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public final class ChargeUIBuilder extends BasePayUIBuilder {

    /**
     * Not instantiable; all work is done by the static nested Builder, which can therefore call
     * only static members such as requestCmbRemark.
     */
    private ChargeUIBuilder() {
    }

    public static class Builder {

        /**
         * The listener reads this field when confirm is clicked, not when build runs, so
         * withPayFactory may follow build; if it is still null, confirm only dismisses.
         */
        private ChargePayMethodFactory mChargePayMethodFactory;
        private ChargePlanItem mChargeItem;
        /**
         * Created by withActivity; calling withActivity again replaces it, leaving listeners from
         * an earlier build on the old dialog.
         */
        private DialogPlus dialogdd;
        private AbstractLifecycleActivity mActivity;
        /**
         * Passed both to the analytics events and to every charge call; like the factory, it is
         * read at click time.
         */
        private String mSourceCode;
        /**
         * Looked up once in withActivity and later filled with the remark text that
         * requestCmbRemark delivers.
         */
        private TextView tvCmbDesc;

        public Builder() {
        }

        public Builder withActivity(AbstractLifecycleActivity activity) {

            // A null activity leaves the dialog null, so build and show both become no-ops.
            if (activity == null) {
                return this;
            }

            mActivity = activity;

            ViewHolder holder = new ViewHolder(R.layout.dialog_charge_channel);
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> {
                        // Runs on every dismissal, the close button and the dismiss after confirm
                        // alike, and records the item's amount as a cancel event.
                        if (mChargeItem != null) {
                            AnalysisBehaviorPointRecoder.recharge_KB_cancel(mChargeItem.rechargemoney + "");
                        }
                    })
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            return this;
        }

        public Builder withChargePlanItem(ChargePlanItem chargePlanItem) {

            // A null item keeps any item set earlier instead of clearing it.
            if (chargePlanItem == null) {
                return this;
            }
            mChargeItem = chargePlanItem;

            return this;
        }

        public Builder build() {

            // Without an item or dialog nothing is wired, so show later also refuses to display.
            if (mChargeItem == null || dialogdd == null) {
                return this;
            }

            View.OnClickListener listener = v -> {

                // A click that CommonUtils.isFastClick reports as too quick is dropped, which
                // keeps a double tap on confirm from starting two charges.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Each of these three rows shows its own check view and hides the other three, so
                // after such a click exactly one of checkview1, checkview2, checkview3 and
                // cmb_checkview is visible.
                if (v.getId() == R.id.weixinpay) { // 微信
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.alipay) {// 支付宝
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.huaweipay) {
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (v.getId() == R.id.oppopay) {
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (v.getId() == R.id.cmbpay) { // 招行
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                } else if (v.getId() == R.id.view_confirm) {
                    // 按选中的支付方式发起充值
                    if (mChargePayMethodFactory != null) {
                        // Order matters: the Huawei and OPPO check views are tested before WeChat,
                        // Alipay and CMB, so a visible one of them wins.
                        if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                            AnalysisBehaviorPointRecoder.recharge_KB_pay("华为支付", mSourceCode);
                            // Only the Huawei charge gets the application context; the OPPO,
                            // Alipay and CMB charges get the activity itself.
                            mChargePayMethodFactory.getHuaweiPayMethod().charge(mActivity.getApplicationContext(), mChargeItem.rechargemoney + "", mSourceCode, new HuaweiPayChargeCallBack());//直接调用华为充值
                        } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE) {
                            AnalysisBehaviorPointRecoder.recharge_KB_pay("oppo支付", mSourceCode);
                            mChargePayMethodFactory.getOppoPayMethod().charge(mActivity, mChargeItem.rechargemoney + "", mChargeItem.exchangekb, mSourceCode, new OppoPayChargeCallBack());//直接调用Oppo充值
                        } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) { //微信
                            AnalysisBehaviorPointRecoder.recharge_KB_pay("微信支付", mSourceCode);
                            mChargePayMethodFactory.getWechatPayMethod().charge(mChargeItem.rechargemoney + "", mChargeItem.exchangekb, mSourceCode, new WechatPayChargeCallBack());//直接调用充值
                        } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) { //阿里
                            AnalysisBehaviorPointRecoder.recharge_KB_pay("支付宝", mSourceCode);
                            mChargePayMethodFactory.getAliPayMethod().charge(mActivity, mChargeItem.rechargemoney + "", mChargeItem.exchangekb, mSourceCode, new AliPayChargeCallBack());//直接调用充值
                        } else if (dialogdd.findViewById(R.id.cmb_checkview).getVisibility() == View.VISIBLE) { //招行
                            mChargePayMethodFactory.getCmbPayMethod().charge(mActivity, mChargeItem.rechargemoney, mChargeItem.exchangekb, mSourceCode, new CMBPayChargeCallBack());//直接调用充值
                        }
                    }
                    // The dialog is dismissed after any confirm, even when no factory is set or no
                    // check view is visible.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (v.getId() == R.id.view_close_sheet) {
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };
            // The kbpay row is hidden in every channel.
            dialogdd.findViewById(R.id.kbpay).setVisibility(View.GONE);
            // Huawei channel: only the Huawei row stays and its check view starts visible, so
            // confirm charges through Huawei without any row click.
            if (ChannelUtils.isHuweiChanel()) {
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);

                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(listener);
                dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
            } else if (ChannelUtils.isOppoChannel()) {
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(listener);
                dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
            } else {
                // Any other channel offers the WeChat and Alipay rows, with no default selection
                // set here.
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);

                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(listener);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(listener);
                // 非华为机型才显示招行充值
                if (!DeviceUtils.isHuaweiBrand()) {
                    dialogdd.findViewById(R.id.cmbpay).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.cmbpay).setOnClickListener(listener);

                    // Fills tvCmbDesc with the remark text once the callback delivers it; a
                    // missing cmbTvDesc view leaves the field null and the text is skipped.
                    requestCmbRemark(new CallBackCmbRemark() {
                        @Override
                        public void cmbRemark(CmbPayRemarkBean data) {
                            if (tvCmbDesc != null) {
                                tvCmbDesc.setText(data.cmbRemark);
                            }
                        }
                    });
                }
            }
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(listener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(listener);
            ((TextView) dialogdd.findViewById(R.id.tv_paymoney)).setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mChargeItem.rechargemoney)));
            return this;
        }

        public void show() {
            // Showing again while already visible is skipped, as is showing before both the dialog
            // and the item exist.
            if (dialogdd != null && !dialogdd.isShowing() && mChargeItem != null) {
                dialogdd.show();
            }
        }

        public Builder withPayFactory(ChargePayMethodFactory chargePayMethodFactory) {
            mChargePayMethodFactory = chargePayMethodFactory;
            return this;
        }

        /**
         * Sets the source code that the listener later sends to analytics and to the charge call.
         */
        public Builder whthSourceCode(String sourcecode) {
            mSourceCode = sourcecode;
            return this;
        }
    }
}
