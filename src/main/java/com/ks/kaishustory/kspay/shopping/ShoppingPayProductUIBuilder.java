/*
 * Builds and shows the bottom payment sheet for a shop order. The user picks WeChat or Alipay, and
 * the pay button hands the trade number to the matching method from ShoppingPayMethodFactory. When
 * built, the sheet fetches the order price and payment deadline, and runs a one-second countdown
 * that closes it at zero. It also fetches the enabled payment types, which decide which options
 * appear and which is preselected. Every way of closing except paying posts
 * ShoppingPayCancelEvent, and isPayLeadToDismiss keeps the dismiss listener from repeating work
 * already done by the close, pay and timeout paths.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.service.impl.ShoppingPaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 功能：商品支付，支付弹框
 */
public class ShoppingPayProductUIBuilder extends BasePayUIBuilder {

    /**
     * The Builder is itself the product: build returns the same object and show displays its
     * dialog, so one Builder serves one dialog. The expected order is withActivity, withPayInfo,
     * the optional flag and factory, then build and show. build does nothing unless both an
     * activity and order info were given.
     */
    public static class Builder {

        /**
         * The pay, close and timeout paths set this to true before dismissing, so the dismiss
         * listener skips its cancel event and routing. It stays false when the user dismisses with
         * back or an outside tap.
         */
        private boolean isPayLeadToDismiss = false;// 是否主动跳到支付，默认支付取消

        private DialogPlus dialogdd;

        private TextView mTvPay;

        private ImageView icClose;

        private TextView tvPrice;// 价格

        private ImageView wechatPayCb;// 微信支付按钮

        private ImageView aliPayCb;// 支付宝支付按钮

        private View wechatLayout;

        private View alipayLayout;

        /**
         * Deadline length in whole seconds, set by startCountDown.
         */
        private long totalCountDown;

        /**
         * Index of the last timer tick, starting at 0; takeWhile compares it with totalCountDown.
         */
        private long currentValue;

        private TextView tvLimitTime;

        /**
         * Subscription of the running countdown. It is null when no countdown runs, so repeated
         * stopCountDown calls do nothing.
         */
        private Disposable timerObservable;// 定时器

        // 商城支付信息
        private ShoppingOrderCreateResultBean mShoppingPayInfo;

        private Activity mActivity;

        /**
         * Read only when the pay button is clicked, so it may be set before or after build.
         */
        private ShoppingPayMethodFactory mShoppingPayMethodFactory;

        // 是否跳到订单详情
        private boolean mToDetailFlag;

        /**
         * Dismissing triggers the dismiss listener, which also stops the countdown. The explicit
         * stopCountDown covers the case where the dialog is not showing.
         */
        private void destroyDialog() {
            if (dialogdd != null && dialogdd.isShowing()) {
                dialogdd.dismiss();
            }
            stopCountDown();
        }

        /**
         * A null activity leaves the builder without a dialog, which turns build and show into
         * no-ops.
         */
        public Builder withActivity(Activity mActivity) {
            if (mActivity == null) {
                return this;
            }
            this.mActivity = mActivity;

            ViewHolder mViewHolder = new ViewHolder(R.layout.shopping_product_pay_ui_layout);
            dialogdd = DialogPlus.newDialog(mActivity)
                    .setContentHolder(mViewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setOnDismissListener(new OnDismissListener() {
                        // This reads mShoppingPayInfo, so order info must be set before the dialog
                        // can be dismissed. When no other path has already handled the close, it
                        // posts the cancel event and, if mToDetailFlag is set, opens the order
                        // detail page.
                        @Override
                        public void onDismiss(@NonNull DialogPlus dialog) {
                            stopCountDown();
                            if (!isPayLeadToDismiss) {
                                BusProvider.getInstance().post(new ShoppingPayCancelEvent(mShoppingPayInfo.getTradeNo()));
                                if (mToDetailFlag) {
                                    KsRouterHelper.shoppingOrderDetail(mShoppingPayInfo.getTradeNo());
                                }
                            }
                        }
                    })
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            icClose = (ImageView) dialogdd.findViewById(R.id.ivClose);
            wechatPayCb = (ImageView) dialogdd.findViewById(R.id.wechatPay);
            aliPayCb = (ImageView) dialogdd.findViewById(R.id.aliPay);
            mTvPay = (TextView) dialogdd.findViewById(R.id.tvPay);
            tvLimitTime = (TextView) dialogdd.findViewById(R.id.tv_limittime);
            wechatLayout = dialogdd.findViewById(R.id.layout1);
            alipayLayout = dialogdd.findViewById(R.id.layout2);
            tvPrice = (TextView) dialogdd.findViewById(R.id.tvPrice);
            // 默认选择微信
            wechatPayCb.setSelected(true);
            aliPayCb.setSelected(false);
            // The icon and its row share each listener, and selecting one method clears the other.
            View.OnClickListener wechatListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wechatPayCb.setSelected(true);
                    aliPayCb.setSelected(false);
                }
            };
            wechatPayCb.setOnClickListener(wechatListener);
            wechatLayout.setOnClickListener(wechatListener);
            View.OnClickListener aliListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aliPayCb.setSelected(true);
                    wechatPayCb.setSelected(false);
                }
            };
            aliPayCb.setOnClickListener(aliListener);
            alipayLayout.setOnClickListener(aliListener);
            return this;
        }

        private void stopCountDown() {
            if (timerObservable != null) {
                timerObservable.dispose();
                timerObservable = null;
            }
        }

        /**
         * A null argument keeps any order info set earlier.
         */
        public Builder withPayInfo(ShoppingOrderCreateResultBean shoppingPayInfo) {
            if (shoppingPayInfo == null) {
                return this;
            }
            this.mShoppingPayInfo = shoppingPayInfo;
            return this;
        }

        // 设置关闭点击是否跳转订单详情
        public Builder withDismissFlag(boolean mToDetailFlag) {
            this.mToDetailFlag = mToDetailFlag;
            return this;
        }

        /**
         * Resets isPayLeadToDismiss so that a rebuilt dialog again treats back or outside-tap
         * dismissal as a cancel. mActivity must be a KSAbstractActivity for the analytics source
         * name and an AbstractLifecycleActivity for the lifecycle binding below; other activity
         * types make the casts throw.
         */
        public Builder build() {
            if (mShoppingPayInfo == null || dialogdd == null) {
                return this;
            }
            isPayLeadToDismiss = false;
            // 支付弹框展现
            if (mActivity != null) {
                KSAbstractActivity kSAbstractActivity = (KSAbstractActivity) mActivity;
                AnalysisBehaviorPointRecoder.e_pay_layer_show(mShoppingPayInfo.getTradeNo(), kSAbstractActivity.sourceName());
            }
            View.OnClickListener mOnClickListener = v -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }

                int id = v.getId();
                if (id == R.id.tvPay) {
                    // activePay is the analytics label: wx, zfb, or empty when no factory is set
                    // or neither method is selected. The dialog still closes in those empty cases.
                    String activePay = "";
                    if (mShoppingPayMethodFactory != null) {
                        if (wechatPayCb.isSelected()) { //微信
                            activePay = "wx";
                            mShoppingPayMethodFactory.getWechatPayMethod().pay(mActivity, mShoppingPayInfo.getTradeNo(), new ShoppingWechatPayCallBackImpl());
                        } else if (aliPayCb.isSelected()) { // 支付宝
                            activePay = "zfb";
                            mShoppingPayMethodFactory.getAliPayMethod().pay(mActivity, mShoppingPayInfo.getTradeNo(), new ShoppingAliPayCallBackImpl());
                        }
                    }
                    // Set before destroyDialog so the dismiss listener does not post a cancel for
                    // an order the user is paying.
                    isPayLeadToDismiss = true;// 主动跳到支付
                    destroyDialog();
                    // 点击立即支付
                    if (mActivity != null) {
                        KSAbstractActivity kSAbstractActivity = (KSAbstractActivity) mActivity;
                        AnalysisBehaviorPointRecoder.e_pay_layer_button_click(mShoppingPayInfo.getTradeNo(), activePay, kSAbstractActivity.sourceName());
                    }
                } else if (id == R.id.ivClose) {
                    // Handles the close the way the dismiss listener would, but stops the
                    // countdown through destroyDialog first.
                    isPayLeadToDismiss = true;
                    destroyDialog();
                    BusProvider.getInstance().post(new ShoppingPayCancelEvent(mShoppingPayInfo.getTradeNo()));
                    if (mToDetailFlag) {
                        KsRouterHelper.shoppingOrderDetail(mShoppingPayInfo.getTradeNo());
                    }
                }
            };
            icClose.setOnClickListener(mOnClickListener);
            mTvPay.setOnClickListener(mOnClickListener);

            // Without a network the listeners stay wired, but price, deadline and payment types
            // are not fetched, so the sheet shows only the layout's defaults.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return this;
            }

            // 获取订单支付倒计时
            new ShoppingPaymentServiceImpl().getPayLimitTime(mShoppingPayInfo.getTradeNo())
                    .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                    .subscribe((shoppingOrderLimitTimeBeanData) -> {
                        // The deadline text becomes visible even if the response is null; price
                        // and countdown update only for non-null data.
                        tvLimitTime.setVisibility(View.VISIBLE);
                        if (shoppingOrderLimitTimeBeanData != null) {
                            tvPrice.setText("¥" + shoppingOrderLimitTimeBeanData.getPrice());
                            startCountDown(shoppingOrderLimitTimeBeanData.getLimitTime());
                        }
                    }, (Throwable e) -> {
                    });
            // 获取支付方式
            new ShoppingPaymentServiceImpl().shoppingQueryPayInfo(1L)
                    .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                    .subscribe(shoppingPayInfoResultBean -> {
                        if (shoppingPayInfoResultBean != null && shoppingPayInfoResultBean.isOK()) {
                            List<ShoppingPayInfoResultBean.PayTypeItem> list = shoppingPayInfoResultBean.getResultList();
                            StringBuilder builder = new StringBuilder();
                            // Each payment type is appended with a trailing comma, so types 1 and
                            // 2 give "1,2,", and the checks below look for "1," and "2,".
                            for (int i = 0; i < list.size(); i++) {
                                builder.append(list.get(i).getPayType());
                                builder.append(",");
                            }
                            String payChannel = builder.toString();
                            if (!TextUtils.isEmpty(payChannel)) {
                                boolean checkWXPay = false;
                                // Type 1 reveals the WeChat row and selects it. Type 2 reveals the
                                // Alipay row and selects it only when type 1 is absent, so "2,"
                                // alone makes Alipay the default. An empty list changes nothing
                                // and leaves the initial selection.
                                if (payChannel.contains("1,")) {
                                    wechatLayout.setVisibility(View.VISIBLE);
                                    wechatPayCb.setSelected(true);
                                    checkWXPay = true;// 微信已选中
                                }
                                if (payChannel.contains("2,")) {
                                    if (!checkWXPay) {
                                        aliPayCb.setSelected(true);
                                        wechatPayCb.setSelected(false);
                                    }
                                    alipayLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, (Throwable e) -> {
                    });
            return this;
        }

        /**
         * Converts the millisecond deadline to seconds and ticks once a second on the main thread,
         * starting immediately. For example, 125000 ms gives totalCountDown 125: tick 0 shows 125
         * seconds left, and tick 125 leaves 0 and closes the sheet. A non-positive deadline shows
         * the closed-order text and starts no timer.
         */
        private void startCountDown(long countDownTime) {
            if (timerObservable != null) {
                timerObservable.dispose();
            }
            if (countDownTime <= 0) {
                tvLimitTime.setText("订单已关闭");
                tvLimitTime.setVisibility(View.VISIBLE);
                return;
            }
            currentValue = 0;
            totalCountDown = (countDownTime / 1000);// 总共秒数 / 1000是毫秒
            timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            // 判断当前值,当走到totalCountDown这个时间剩下0秒的时候关闭掉
                            return totalCountDown >= currentValue;
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                                   @Override
                                   public void accept(Long aLong) throws Exception {
                                       currentValue = aLong; // 当前值
                                       long residue = totalCountDown - currentValue; // 剩余时间
                                       // At zero the sheet closes with the flag set, so the
                                       // dismiss listener only stops the timer. This branch posts
                                       // the cancel event itself and always opens the order detail
                                       // page, whatever mToDetailFlag is.
                                       if (residue <= 0) {
                                           isPayLeadToDismiss = true;
                                           dialogdd.dismiss();
                                           BusProvider.getInstance().post(new ShoppingPayCancelEvent(mShoppingPayInfo.getTradeNo()));
                                           KsRouterHelper.shoppingOrderDetail(mShoppingPayInfo.getTradeNo());
                                       } else {
                                           // Shows total minutes and seconds. Residue 3725 gives
                                           // minute 62, hour 1, minute 2 and second 5; hour * 60 +
                                           // minute restores 62, so the text gets 62 and 5.
                                           long minute = residue / 60;
                                           long hour = minute / 60;
                                           minute = minute % 60;
                                           long second = residue % 60;
                                           tvLimitTime.setText(String.format(mActivity.getResources().getString(R.string.shopping_pay_dialog_limit_time_text), hour * 60 + minute, second));
                                       }
                                   }
                               },

                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });

        }

        /**
         * Shows the dialog only if it exists and is not already showing, so a second call does
         * nothing.
         */
        public void show() {
            if (dialogdd != null && !dialogdd.isShowing()) {
                dialogdd.show();
            }
        }

        public Builder withPayFactory(ShoppingPayMethodFactory shoppingPayMethodFactory) {
            mShoppingPayMethodFactory = shoppingPayMethodFactory;
            return this;
        }

    }

}
