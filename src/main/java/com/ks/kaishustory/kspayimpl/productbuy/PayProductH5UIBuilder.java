/*
 * Builds and shows a bottom-sheet payment dialog for one product. The user picks a pay channel
 * from those named in a pay-type string, can apply a coupon, and then confirms. withActivity
 * creates the dialog and caches its views, and the with* setters store the inputs. build() then
 * sets up click handling and the default channel, and show() displays the dialog, so withActivity
 * must run before build. The chosen channel exists only as which check view is VISIBLE; confirm
 * reads those views and passes the product, coupon id and coupon price to the matching method of
 * the pay factory. Coupon and K-coin balance requests return asynchronously and rewrite the coupon
 * fields, the price label and the check views.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractProductPayMethodFactory;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.view.CouponPopupWindow;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * The outer class only hosts the Builder; everything the dialog does lives in the nested class.
 */
@SuppressLint("RxLeakedSubscription")
public final class PayProductH5UIBuilder extends BasePayUIBuilder {
    /**
     * Private so the outer class is never instantiated; callers use new Builder().
     */
    private PayProductH5UIBuilder() {
    }

    /**
     * Holds the dialog, its cached views and the current coupon selection, so each Builder drives
     * one dialog.
     */
    public static class Builder {
        TextView textview_kb;
        TextView couponDescTv;
        Button confirmBtn;
        /**
         * Static, so one list is shared by every Builder instance. build() empties and drops it,
         * and queryProductCouponList replaces it, so coupons from an earlier product are not
         * offered.
         */
        private static List<MyCouponItem> mCouponItems;
        private AbstractProductPayMethodFactory mProductPayMethodFactory;
        private PaymentService mPayMentService;
        /**
         * Null until withActivity gets a non-null activity; build() and the click handler
         * dereference it without checks.
         */
        DialogPlus dialogdd;
        /*
         * 当前选中的优惠劵
         */
        int tempCouponId;
        //当前选中优惠劵金额
        double tempCouponPrice;
        //收费故事实体
        CommonProductsBean mCommonProductsBean;
        /**
         * Matched by substring against "wx", "alipay", "hw", "oppo", "cmb" and "kb" in build();
         * for example "wx,kb" shows only the WeChat and K-coin rows. An empty value makes build()
         * do nothing.
         */
        private String mPayType;
        private Activity mActivity;
        //招行一网通支付的选中标记
        private View cmbCheckView;
        /**
         * Filled asynchronously with the remark text from requestCmbRemark when the cmb channel is
         * shown.
         */
        private TextView tvCmbDesc;

        /**
         * 1 shows the coupon row and starts the coupon request; any other value, including the
         * default 0, hides the row.
         */
        private int mCoupon;

        /**
         * Creates an empty builder; nothing works until withActivity has been given an activity.
         */
        public Builder() {
        }

        //开始对dialog进行初始化
        @SuppressLint("CutPasteId")
        public Builder withActivity(Activity mActivity) {
            // With a null activity no dialog is created, mActivity stays null, and build() then
            // returns early.
            if (mActivity == null) {
                return this;
            }
            this.mActivity = mActivity;
            // Inflates dialog_pay_channel; every findViewById in this builder looks up views
            // inside this layout.
            ViewHolder viewHolder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(mActivity)
                    .setContentHolder(viewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(position -> {
                        // Runs whenever the dialog is dismissed, including the dismiss after
                        // confirm. It records a cancel event with category "微课" for content type 4
                        // and "收费故事" for any other type.
                        if (mCommonProductsBean != null) {
                            if (mCommonProductsBean.getContenttype() == 4) {
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(), "微课");
                            } else {
                                AnalysisBehaviorPointRecoder.pay_dialog_cancel(mCommonProductsBean.getProductname(), "收费故事");
                            }
                        }
                    })
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            // These views are looked up once here and reused by the listeners and the async
            // callbacks.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            return this;
        }

        /**
         * build() needs this bean to be non-null and to have a positive product id.
         */
        public Builder withCommonProductsBean(CommonProductsBean mCommonProductsBean) {
            this.mCommonProductsBean = mCommonProductsBean;
            return this;
        }

        /**
         * A null factory is allowed, but confirm then starts no payment and only closes the
         * dialog.
         */
        public Builder withPayFactory(AbstractProductPayMethodFactory mProductPayMethodFactory) {
            this.mProductPayMethodFactory = mProductPayMethodFactory;
            return this;
        }

        public Builder withPayType(String mPayType) {
            this.mPayType = mPayType;
            return this;
        }

        /**
         * Only the value 1 has an effect; see build().
         */
        public Builder withCoupon(int coupon) {
            this.mCoupon = coupon;
            return this;
        }

        /**
         * Returns without setting anything up if there is no activity, no product, a product id of
         * 0 or below, or an empty pay type; show() can still display the bare dialog in that case.
         */
        public Builder build() {
            if (mActivity == null || mCommonProductsBean == null || mCommonProductsBean.getProductid() <= 0 || TextUtils.isEmpty(mPayType)) {
                return this;
            }
            // Resets the coupon selection so a rebuilt dialog starts with no coupon applied.
            tempCouponId = 0;
            tempCouponPrice = 0;
            if (mCouponItems != null) {
                mCouponItems.clear();
                mCouponItems = null;
            }
            //商品支付按钮点击事件
            View.OnClickListener payOnclickListener = (view) -> {
                // Debounces repeated taps so a double tap cannot start two payments.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int id = view.getId();
                // Each channel row makes its own check view visible and hides the other five. That
                // visibility is the only selection state the confirm branch reads.
                if (id == R.id.kbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.weixinpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.alipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.huaweipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.oppopay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.cmbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "招行一网通支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.pay_coupoon_item) {
                    // Taps are ignored until the coupon request has returned a non-empty list.
                    if (mCouponItems == null || mCouponItems.isEmpty()) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.pay_dialog_click_coupon();
                    // The current tempCouponId is passed so the popup can mark the coupon that is
                    // already applied.
                    showCouponList(mActivity, tempCouponId, mCouponItems, new CouponPopupWindow.ItemBackListener() {
                        @Override
                        public void backValue(MyCouponItem mMyCouponItem) {
                            if (mMyCouponItem == null) {
                                return;
                            }
                            String couponprice = mMyCouponItem.getCouponprice();
                            AnalysisBehaviorPointRecoder.pay_dialog_select_coupon(couponprice);
                            // Matches the sentinel item that queryProductCouponList appends;
                            // choosing it clears both the coupon id and the coupon price.
                            if ("不使用优惠券".equals(couponprice)) {
                                couponDescTv.setTextColor(Color.parseColor("#999999"));
                                couponDescTv.setText("不使用优惠券");
                                tempCouponPrice = 0;
                                tempCouponId = 0;
                            } else {
                                // If the price text is empty, the previous id and price stay, but
                                // the total below is still recomputed.
                                if (!TextUtils.isEmpty(couponprice)) {
                                    tempCouponId = mMyCouponItem.getUsercouponid();
                                    couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                                    // The decimals are cut off for display only. For
                                    // example, "12.80" is shown as "-12", and is
                                    // used as 12.8.
                                    if (couponprice.contains(".")) {
                                        couponprice = couponprice.substring(0, couponprice.indexOf("."));
                                    }
                                    couponDescTv.setText(String.format("-%s", couponprice));
                                    // The full string is parsed, decimals included; a text that is
                                    // not a number throws NumberFormatException inside this
                                    // callback.
                                    tempCouponPrice = Double.parseDouble(mMyCouponItem.getCouponprice());
                                }
                            }
                            // Example: a real price of 29.9 with a coupon of 10 gives 19.9, which
                            // is shown on the confirm button and used for the balance check.
                            double mPrice = mCommonProductsBean.getRealityprice() - tempCouponPrice;
                            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(mPrice)));
                            // Checks the balance again against the discounted price, so the K-coin
                            // row may become enabled and selected, or disabled.
                            queryCurrentKBbalanceForH5(dialogdd, textview_kb, mPrice);
                        }
                    });
                } else if (id == R.id.view_confirm) {
                    // Checks run in a fixed order: K coin, Huawei, WeChat, Alipay, OPPO, then CMB,
                    // and the first visible check wins. The K-coin call gets the coupon id but not
                    // the coupon price.
                    if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        //K币支付购买该商品
                        mProductPayMethodFactory.getKBPayMethod()
                                .pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, 0, "", new ProductKbPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        //华为支付购买该商品
                        mProductPayMethodFactory.getHuaweiPayMethod()
                                .pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductHuaweiPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        //微信支付购买该商品
                        mProductPayMethodFactory.getWechatPayMethod()
                                .pay(mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductWechatPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        //支付宝支付购买该商品
                        mProductPayMethodFactory.getAliPayMethod()
                                .pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductAliPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        //oppo支付购买该商品
                        mProductPayMethodFactory.getOppoPayMethod()
                                .pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductOppoPayCallBackImpl());
                    } else {
                        // This uses the cached cmbCheckView, which is the same view as
                        // R.id.cmb_checkview.
                        if (cmbCheckView.getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                            mProductPayMethodFactory.getCmbPayMethod()
                                    .pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", false, new ProductCMBPayCallBackImpl());
                        }

                    }
                    // The dialog closes whether or not a payment was started, so the dismiss
                    // listener fires here too.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (id == R.id.view_close_sheet) {
                    // Close only dismisses; the dismiss listener records the cancel event.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };

            TextView payname = (TextView) dialogdd.findViewById(R.id.payname);
            TextView payprice = (TextView) dialogdd.findViewById(R.id.payprice);

            //为商品名称和商品价格设置数值
            payname.setText(mCommonProductsBean.getProductname());
            // Placeholder shown until the coupon request returns a usable list.
            couponDescTv.setText("当前无优惠券可用");
            couponDescTv.setTextColor(Color.parseColor("#999999"));
            // Both labels start at the full real price; coupon selection changes only the confirm
            // button text.
            payprice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mCommonProductsBean.getRealityprice())));
            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(mCommonProductsBean.getRealityprice())));
            double mPrice = mCommonProductsBean.getRealityprice();

            // Set to 1 once a channel has been checked, so the first shown channel in the order
            // wx, alipay, hw, oppo, cmb gets the check. For example, "alipay,hw" checks Alipay.
            int boolDefaultCheck = 0;
            if (mPayType.contains("wx")) {
                dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(payOnclickListener);
                boolDefaultCheck = 1;
            } else {
                // Hidden channels also drop their listener, so a hidden row cannot change the
                // selection.
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(null);
            }
            if (mPayType.contains("alipay")) {
                if (boolDefaultCheck == 0) {
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    boolDefaultCheck = 1;
                }
                dialogdd.findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(payOnclickListener);
            } else {
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(null);
            }
            if (mPayType.contains("hw")) {
                if (boolDefaultCheck == 0) {
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                    boolDefaultCheck = 1;
                }
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(payOnclickListener);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(null);
            }

            // This listener is set again or cleared further down, depending on mCoupon.
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(payOnclickListener);
            //为确认支付和关闭按钮设置监听事件
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(payOnclickListener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(payOnclickListener);
            if (mPayType.contains("oppo")) {
                if (boolDefaultCheck == 0) {
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                    boolDefaultCheck = 1;
                }
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(payOnclickListener);
            } else {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(null);
            }
            //华为品牌设备上不提供招行一网通支付
            if (mPayType.contains("cmb") && !DeviceUtils.isHuaweiBrand()) {
                if (boolDefaultCheck == 0) {
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                }
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(payOnclickListener);
                requestCmbRemark(new CallBackCmbRemark() {
                    @Override
                    public void cmbRemark(CmbPayRemarkBean mCmbPayRemarkBean) {
                        if (tvCmbDesc != null) {
                            // The null check covers a description view that was not found in the
                            // layout.
                            tvCmbDesc.setText(mCmbPayRemarkBean.cmbRemark);
                        }
                    }
                });

            } else {
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(null);
            }
            // K coin takes no part in the default order, but the balance request below can move
            // the check to K coin if the balance covers the price.
            if (mPayType.contains("kb")) {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(payOnclickListener);
                // Uses the undiscounted price; if a coupon arrives later, the balance is checked
                // again against the lower price.
                queryCurrentKBbalanceForH5(dialogdd, textview_kb, mPrice);
            } else {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(null);
            }


            if(mCoupon == 1) {
                dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(payOnclickListener);
                // Passes the undiscounted price; the callback subtracts the first coupon from it.
                queryProductCouponList(dialogdd, textview_kb, mCommonProductsBean.getProductid(), mPrice);
            }else{
                dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(null);
            }


            return this;
        }

        public void show() {
            // Shows the dialog only when it exists and is not already showing, so a repeated call
            // cannot log a second show event.
            if (mCommonProductsBean != null && dialogdd != null && !dialogdd.isShowing()) {
                dialogdd.show();
                // Content type 4 is logged as "微课"; any other type is logged as "收费故事".
                if (mCommonProductsBean.getContenttype() == 4) {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "微课");
                } else {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "收费故事");
                }

            }
        }


        @SuppressLint("CheckResult")
        private void queryProductCouponList(DialogPlus dialogPlus, TextView textView, int productId, double mPrice) {
            // Without a positive product id or a network connection this returns quietly, and the
            // row keeps its placeholder.
            if (productId <= 0) {
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            checkPayMentService();
            mPayMentService.getProductCouponList(false, productId)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(result -> {
                        if (result != null) {
                            // The returned list is stored and changed in place: a "不使用优惠券" item is
                            // added at its end, so index 0 is still the first real coupon.
                            mCouponItems = result;
                            if (mCouponItems != null && !mCouponItems.isEmpty()) {
                                MyCouponItem nomUseCouponItem = new MyCouponItem();
                                nomUseCouponItem.setCouponprice("不使用优惠券");
                                mCouponItems.add(nomUseCouponItem);
                                TextView couponDescTv = (TextView) dialogPlus.findViewById(R.id.pay_coupon_desc_tv);
                                couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                                // The first coupon is applied automatically, and its id and price
                                // become the current selection.
                                MyCouponItem myCouponItem = mCouponItems.get(0);
                                String couponprice = myCouponItem.getCouponprice();
                                if (!TextUtils.isEmpty(couponprice)) {
                                    //如果优惠价格中含有点（小数点），则需要去除小数点之后的金额
                                    if (couponprice.contains(".")) {
                                        // Example: "12.80" is displayed as "-12", while
                                        // tempCouponPrice below becomes 12.8.
                                        couponprice = couponprice.substring(0, couponprice.indexOf("."));
                                    }
                                    couponDescTv.setText(String.format("-%s", couponprice));
                                }

                                tempCouponId = myCouponItem.getUsercouponid();
                                tempCouponPrice = Double.parseDouble(myCouponItem.getCouponprice());
                                Button confirmButton = (Button) dialogPlus.findViewById(R.id.view_confirm);
                                // Example: mPrice 29.9 minus a coupon of 12.8 gives 17.1 on the
                                // confirm button and in the balance check.
                                double payPrice = mPrice - tempCouponPrice;
                                confirmButton.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(payPrice)));
                                queryCurrentKBbalanceForH5(dialogPlus, textView, payPrice);
                            } else {
                                // An empty list sets the price to 0; the id keeps the 0 that
                                // build() set.
                                tempCouponPrice = 0;
                            }
                        }
                    }, throwable -> {

                    });
        }

        private void checkPayMentService() {
            // Creates a new PaymentServiceImpl on every call instead of reusing the one already
            // stored.
            mPayMentService = new PaymentServiceImpl();
        }

        @SuppressLint("CheckResult")
        final void queryCurrentKBbalanceForH5(DialogPlus dialogPlus, TextView textView, double mPrice) {
            // With no network nothing changes; the K-coin row keeps its layout state.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // A user who is not logged in triggers a SuspendLoginActivityEvent on the bus, and no
            // balance is requested.
            if (!UserInfoCenterBridge.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            checkPayMentService();
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(bean -> {
                        if (bean != null) {
                            // The result is applied only if the dialog is still showing when it
                            // arrives.
                            if (dialogPlus != null && dialogPlus.isShowing()) {
                                textView.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(bean.balance)));
                                textView.setFocusable(false);
                                textView.setClickable(false);
                                // Example: a balance of 15 against 19.9 disables K coin and clears
                                // only its check. A balance of 20 enables K coin, checks it and
                                // hides the other five checks.
                                if (bean.balance < mPrice) {
                                    dialogPlus.findViewById(R.id.kbpay).setEnabled(false);
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    textView.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    dialogPlus.findViewById(R.id.kbpay).setEnabled(true);
                                    textView.setTextColor(Color.parseColor("#333333"));
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogPlus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    dialogPlus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    dialogPlus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    dialogPlus.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    cmbCheckView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // A null result disables K coin without checking whether the dialog is
                            // still showing.
                            dialogPlus.findViewById(R.id.kbpay).setEnabled(false);
                            textView.setTextColor(Color.parseColor("#999999"));
                        }
                    }, throwable -> {
                        // Failures are only printed; the K-coin row keeps its current state.
                        throwable.printStackTrace();
                    });
        }

        //显示优惠券列表
        private void showCouponList(Activity context, int couponId, List<MyCouponItem> list, CouponPopupWindow.ItemBackListener mItemBackListener) {
            // The popup gets the current coupon id and the shared list, including the sentinel
            // item.
            CouponPopupWindow mCouponPopupWindow = new CouponPopupWindow(context, list, couponId);
            // Anchored to the activity's decor view at the bottom centre; the listener is attached
            // after the popup is shown.
            mCouponPopupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mCouponPopupWindow.setItemBackListener(mItemBackListener);
        }
    }

}
