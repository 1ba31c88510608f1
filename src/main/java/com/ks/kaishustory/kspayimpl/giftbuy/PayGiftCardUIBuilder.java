/*
 * Builds and runs a bottom-sheet payment dialog for one product, which is sold as a gift card for
 * a friend when the buy count is above zero. The nested Builder gathers the activity, product,
 * payment-method factory, count and gift message. withActivity inflates the dialog and finds its
 * views, build() wires the payment options for the channel and starts the K coin balance and
 * coupon queries, and show() displays the dialog. The chosen method is recorded only as which
 * check view is visible, and the confirm click reads those views to pick the factory method. The
 * coupon id and price chosen are kept in Builder fields and passed to that method.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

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
import com.ks.kaishustory.kspayimpl.productbuy.ProductAliPayCallBackImpl;
import com.ks.kaishustory.kspayimpl.productbuy.ProductCMBPayCallBackImpl;
import com.ks.kaishustory.kspayimpl.productbuy.ProductHuaweiPayCallBackImpl;
import com.ks.kaishustory.kspayimpl.productbuy.ProductKbPayCallBackImpl;
import com.ks.kaishustory.kspayimpl.productbuy.ProductOppoPayCallBackImpl;
import com.ks.kaishustory.kspayimpl.productbuy.ProductWechatPayCallBackImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.view.CouponPopupWindow;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * Holds no state of its own; the private constructor stops instances, so all work goes through the
 * nested Builder.
 */
public final class PayGiftCardUIBuilder extends BasePayUIBuilder {

    private PayGiftCardUIBuilder() {

    }



    /**
     * Expected call order is withActivity, then the other with-setters, then build(), then show().
     * Without a non-null activity there is no dialog, and build() returns without wiring anything.
     * Without a product with a positive id, build() also returns early, so no click listeners are
     * attached and the prices stay unset.
     */
    public static class Builder {
        private Activity mActivity;
        private AbstractProductPayMethodFactory mProductPayMethodFactory;
        /**
         * A count above zero multiplies the unit price and switches the title to the gift card
         * text. Zero or less means a single unit at the product's price.
         */
        int mBuyCount;
        /**
         * Passed unchanged to whichever payment method the confirm click picks.
         */
        private String mGiftContent;
        /**
         * Held per Builder instance. build() drops it and the
         * coupon query assigns it again; it stays null until a non-empty list arrives.
         */
        private List<MyCouponItem> mCouponItems;
        /**
         * Replaced by a new PaymentServiceImpl before every balance or coupon query.
         */
        private PaymentService mPayMentService;
        CommonProductsBean mCommonProductsBean;
        /**
         * Created only in withActivity; until then it is null, and show() does nothing.
         */
        DialogPlus dialogdd;
        private View cmbCheckView;
        private View cmbPay;
        private TextView cmbTvDesc;
        /**
         * Zero means no coupon. build() resets it to zero, and it is then set by the automatic
         * first-coupon pick in queryProductCouponList or by a pick in the popup.
         */
        int tempCouponId;
        /**
         * Amount subtracted from the total before the confirm text and the K coin check; zero when
         * no coupon applies.
         */
        double tempCouponPrice;
        /**
         * Shows the K coin balance, and is greyed out when the balance cannot cover the current
         * amount.
         */
        TextView textview_kb;
        TextView couponDescTv;
        Button confirmBtn;

        public Builder() {

        }


        /**
         * A null activity returns at once, leaving mActivity and the dialog null so that build()
         * later stops early. The dialog sits at the bottom, can be cancelled and starts collapsed.
         * Its dismiss listener logs a cancel event labelled by whether the product's content type
         * is 4. Dismissing after a confirm also runs that listener.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            mActivity = activity;
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> {
                        // The product is read when the dialog is dismissed, so a product set after
                        // withActivity is the one logged.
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


            // Views are looked up once here and reused by the click listener and the asynchronous
            // balance callbacks, so withActivity must run before build().
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);

            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            cmbPay = dialogdd.findViewById(R.id.cmbpay);
            cmbCheckView = dialogdd.findViewById(R.id.cmb_checkview);
            cmbTvDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            // The member row is hidden for every purchase made through this builder.
            dialogdd.findViewById(R.id.layoutMember).setVisibility(View.GONE);
            return this;
        }


        public Builder withCommonProductsBean(CommonProductsBean productsBean) {
            mCommonProductsBean = productsBean;
            return this;
        }

        public Builder withPayFactory(AbstractProductPayMethodFactory factory) {
            mProductPayMethodFactory = factory;
            return this;
        }


        public Builder withBuyCount(int buyCount) {
            mBuyCount = buyCount;
            return this;
        }


        public Builder withGiftContent(String content) {
            mGiftContent = content;
            return this;
        }

        /**
         * Needs both an activity and a product with a positive id. It can be called again on the
         * same Builder; the coupon state is reset first, and the listeners and queries are set up
         * again.
         */
        public Builder build() {
            if (mActivity == null) {
                return this;
            }
            if (mCommonProductsBean == null || mCommonProductsBean.getProductid() <= 0) {
                return this;
            }
            // Clearing the old list makes the coupon row ignore taps until the new coupon query
            // returns a non-empty list. This keeps a rebuilt dialog from reusing a stale coupon.
            tempCouponId = 0;
            tempCouponPrice = 0;
            if (mCouponItems != null) {
                mCouponItems.clear();
                mCouponItems = null;
            }

            // One listener serves every clickable row and dispatches by view id; fast repeated
            // clicks are dropped. A payment row only toggles check-view visibility. Some branches
            // touch only two marks: the Huawei, OPPO and CMB rows leave other marks as they were.
            // Confirm tests the marks in a fixed order (K coin, Huawei, WeChat, Alipay, OPPO,
            // CMB), and the first visible one wins.
            View.OnClickListener listener = v -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int viewId = v.getId();
                // K coin is the one branch that hides every other mark, including the Huawei, OPPO
                // and CMB ones.
                if (viewId == R.id.kbpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.huaweipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.weixinpay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.alipay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    cmbCheckView.setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.oppopay) {
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.cmbpay) {
                    cmbCheckView.setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.pay_coupoon_item) {
                    if (mCouponItems == null || mCouponItems.isEmpty()) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.pay_dialog_click_coupon();
                    showCouponList(mActivity, tempCouponId, mCouponItems, new CouponPopupWindow.ItemBackListener() {
                        @Override
                        public void backValue(MyCouponItem couponItem) {
                            // A null pick keeps the current coupon; nothing is recalculated.
                            if (couponItem == null) {
                                return;
                            }

                            String couponprice = couponItem.getCouponprice();
                            AnalysisBehaviorPointRecoder.pay_dialog_select_coupon(couponprice);
                            // This is the sentinel item that queryProductCouponList appends to the
                            // list; picking it clears both coupon fields. An empty price text
                            // leaves the coupon fields as they were, but the total and balance are
                            // still recomputed below.
                            if ("不使用优惠券".equals(couponprice)) {
                                couponDescTv.setTextColor(Color.parseColor("#999999"));
                                couponDescTv.setText("不使用优惠券");
                                tempCouponPrice = 0;
                                tempCouponId = 0;
                            } else if (!TextUtils.isEmpty(couponprice)) {
                                tempCouponId = couponItem.getUsercouponid();
                                couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                                // The shown text drops everything from the first dot, so "10.5" is
                                // shown as "-10", while the next step stores the full 10.5.
                                if (couponprice.contains(".")) {
                                    couponprice = couponprice.substring(0, couponprice.indexOf("."));
                                }
                                couponDescTv.setText(String.format("-%s", couponprice));
                                tempCouponPrice = Double.parseDouble(couponItem.getCouponprice());
                            }
                            // Example: realityprice 29.9, mBuyCount 2 and coupon "10.5" give 59.8
                            // - 10.5 = 49.3. The K coin balance is then checked again against that
                            // amount.
                            double tempPayPrice = (mBuyCount > 0 ? mCommonProductsBean.getRealityprice() * mBuyCount : mCommonProductsBean.getRealityprice()) - tempCouponPrice;
                            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(tempPayPrice)));
                            queryCurrentKBbalance(dialogdd, textview_kb, tempPayPrice);
                        }
                    });
                } else if (viewId == R.id.view_confirm) {
                    // The K coin method gets the coupon id but not the coupon price; the other
                    // methods get both plus the same false flag. K coin and Huawei receive the
                    // application context, Alipay, OPPO and CMB receive the activity, and WeChat
                    // receives neither. Every branch also requires the factory to be set; with no
                    // factory, nothing is paid.
                    if (dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getKBPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, mBuyCount, mGiftContent, new ProductKbPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getHuaweiPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductHuaweiPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getWechatPayMethod().pay(mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductWechatPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getAliPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductAliPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getOppoPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductOppoPayCallBackImpl());
                    } else if (cmbCheckView.getVisibility() == View.VISIBLE && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getCmbPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, mBuyCount, mGiftContent, false, new ProductCMBPayCallBackImpl());
                    }

                    // The sheet is dismissed even when no mark was visible or no factory was set.
                    // That dismissal fires the cancel logging set up in withActivity.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                } else if (viewId == R.id.view_close_sheet) {
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };


            // The channel decides the visible methods. The Huawei channel keeps Huawei and hides
            // OPPO, WeChat and Alipay. The OPPO channel keeps OPPO and hides Huawei, WeChat and
            // Alipay. Any other channel hides Huawei and OPPO and offers WeChat and Alipay. Only
            // the rows that stay visible get the listener.
            if (ChannelUtils.isHuweiChanel()) {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(listener);
            } else if (ChannelUtils.isOppoChannel()) {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(listener);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(listener);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(listener);

                // The CMB row is shown and wired only on devices that are not Huawei brand. Its
                // remark text is filled in asynchronously through the callback.
                if (!DeviceUtils.isHuaweiBrand()) {
                    cmbPay.setVisibility(View.VISIBLE);
                    cmbPay.setOnClickListener(listener);
                    requestCmbRemark(new CallBackCmbRemark() {
                        @Override
                        public void cmbRemark(CmbPayRemarkBean cmbPayRemarkBean) {
                            if(cmbTvDesc!=null){
                                cmbTvDesc.setText(cmbPayRemarkBean.cmbRemark);
                            }
                        }
                    });
                }
            }

            // These four rows get the listener on every channel. K coin is therefore always
            // tappable here, although the balance query may disable it later.
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(listener);
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(listener);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(listener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(listener);

            TextView payTitle = (TextView) dialogdd.findViewById(R.id.payname);
            TextView payPrice = (TextView) dialogdd.findViewById(R.id.payprice);
            // Gift-card purchases (count above zero) show a fixed title instead of the product
            // name.
            if (mBuyCount > 0) {
                payTitle.setText("购买电子礼品卡送朋友");
            } else {
                payTitle.setText(mCommonProductsBean.getProductname());
            }
            // Placeholder text stays until the coupon query finds at least one coupon.
            couponDescTv.setText("当前无优惠券可用");
            couponDescTv.setTextColor(Color.parseColor("#999999"));

            // The shown price and the confirm text use the same amount as payPriceDouble below:
            // price times count, or one unit's price when the count is 0 or less.
            payPrice.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mBuyCount > 0 ? mCommonProductsBean.getRealityprice() * mBuyCount : mCommonProductsBean.getRealityprice())));


            // Total before any coupon. The coupon query receives this total and subtracts the
            // coupon from it, so realityPrice there is the full amount for all units.
            final double payPriceDouble;
            if (mBuyCount > 0) {
                payPriceDouble = mCommonProductsBean.getRealityprice() * mBuyCount;
            } else {
                payPriceDouble = mCommonProductsBean.getRealityprice();
            }

            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(payPriceDouble)));
            // The first balance check uses the full total. If a coupon is found,
            // queryProductCouponList checks again with the reduced total. The two replies are
            // asynchronous, and whichever lands last sets the K coin enablement and selection.
            queryCurrentKBbalance(dialogdd, textview_kb, payPriceDouble);

            queryProductCouponList(dialogdd, textview_kb, mCommonProductsBean.getProductid(), payPriceDouble);


            return this;
        }

        /**
         * Requires a product. It also requires a dialog from withActivity that is not already
         * showing, and the show event is logged only in that case.
         */
        public void show() {
            if (mCommonProductsBean == null) {
                return;
            }
            if (dialogdd != null && !dialogdd.isShowing()) {
                dialogdd.show();
                if (mCommonProductsBean.getContenttype() == 4) {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "微课");
                } else {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "收费故事");
                }
            }
        }

        /**
         * Without a network it does nothing. When not logged in it posts a login event and returns
         * before any request. A null reply disables K coin and selects the channel's default
         * method (Huawei, OPPO or WeChat) whether or not the dialog is showing. A real reply is
         * applied only while the dialog is showing. Errors are only printed, leaving the marks as
         * they were.
         */
        @SuppressLint("CheckResult")
        final void queryCurrentKBbalance(DialogPlus dialogPlus, TextView textView, double kb) {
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
                    .subscribe(balanceBean -> {
                        if (balanceBean == null) {
                            dialogPlus.findViewById(R.id.kbpay).setEnabled(false);
                            textView.setTextColor(Color.parseColor("#999999"));
                            if (ChannelUtils.isHuweiChanel()) {
                                dialogPlus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialogPlus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                            } else if(ChannelUtils.isOppoChannel()) {
                                dialogPlus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialogPlus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                            } else {
                                dialogPlus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                dialogPlus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                dialogPlus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                cmbCheckView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // A reply that arrives after dismissal, or before show(), is dropped,
                            // so the balance text and marks keep their earlier state.
                            if (dialogPlus == null|| !dialogPlus.isShowing()) {
                                return;
                            }
                            textView.setText(String.format(" (剩余%s K币）", CommonUtils.getNewFormatDouble1204(balanceBean.balance)));
                            textView.setFocusable(false);
                            textView.setClickable(false);
                            // Example: balance 50 against an amount of 49.3 enables K coin and
                            // selects it. Against 59.8, K coin is disabled and the channel default
                            // is selected instead.
                            if (balanceBean.balance < kb) {
                                dialogPlus.findViewById(R.id.kbpay).setEnabled(false);
                                textView.setTextColor(Color.parseColor("#999999"));

                                if (ChannelUtils.isHuweiChanel()) {
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    dialogPlus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                } else if(ChannelUtils.isOppoChannel()) {
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    dialogPlus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                } else {
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                    dialogPlus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                    dialogPlus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    cmbCheckView.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                dialogPlus.findViewById(R.id.kbpay).setEnabled(true);
                                textView.setTextColor(Color.parseColor("#333333"));

                                // With enough balance, K coin becomes the selected method, hiding
                                // the channel's other default mark.
                                if (ChannelUtils.isHuweiChanel()) {
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogPlus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                } else if(ChannelUtils.isOppoChannel()) {
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogPlus.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                } else {
                                    dialogPlus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogPlus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    dialogPlus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    cmbCheckView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }, throwable -> {
                        // Failures are printed only; the balance text keeps " (剩余...)" from any
                        // earlier reply, or the layout's initial text.
                        throwable.printStackTrace();
                    });

        }


        /**
         * Despite the name, it always builds a fresh service instance and never reuses the
         * previous one.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * Unlike the balance query, this one does not check login. A productId of zero or less, or
         * no network, leaves the coupon state at what build() set. A null reply is ignored. An
         * empty list is stored, so the coupon row stays inert, and the price is reset to zero.
         * Errors are swallowed silently.
         */
        @SuppressLint("CheckResult")
        private void queryProductCouponList(DialogPlus dialogPlus, TextView balanceTx, int productId, double realityPrice) {
            if (productId <= 0) {
                return;
            }

            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }

            checkPayMentService();

            mPayMentService.getProductCouponList(true, productId)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(couponItems -> {
                        if (couponItems == null) {
                            return;
                        }
                        mCouponItems = couponItems;
                        if (mCouponItems != null && !mCouponItems.isEmpty()) {
                            MyCouponItem option = new MyCouponItem();
                            option.setCouponprice("不使用优惠券");
                            // The sentinel is appended to the list the service returned, so it is
                            // always the last entry the popup shows. Its price text is what
                            // backValue matches to clear the coupon.
                            mCouponItems.add(option);
                            TextView couponPriceDesc = (TextView) dialogPlus.findViewById(R.id.pay_coupon_desc_tv);
                            couponPriceDesc.setTextColor(Color.parseColor("#ffac2d"));
                            // The first coupon in the service's order is applied automatically.
                            // The user sees a discounted confirm amount without opening the popup.
                            MyCouponItem couponItem = mCouponItems.get(0);
                            String couponprice = couponItem.getCouponprice();
                            if (!TextUtils.isEmpty(couponprice)) {
                                if (couponprice.contains(".")) {
                                    couponprice = couponprice.substring(0, couponprice.indexOf("."));
                                }
                                couponPriceDesc.setText(String.format("-%s", couponprice));
                            }
                            tempCouponId = couponItem.getUsercouponid();
                            // This parses the full price string, while the text above drops the
                            // fraction. A coupon of "10.5" shows as -10 but subtracts 10.5 from
                            // the price. A pick in the popup also subtracts the full value.
                            tempCouponPrice = Double.parseDouble(couponItem.getCouponprice());

                            Button button = (Button) dialogPlus.findViewById(R.id.view_confirm);
                            // Example: a total of 59.8 with a first coupon of "10" gives 49.8. The
                            // confirm text and the K coin check both use 49.8.
                            double payPrice = realityPrice - tempCouponPrice;
                            button.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(payPrice)));
                            queryCurrentKBbalance(dialogPlus, balanceTx, payPrice);

                        } else {
                            // The coupon id is not touched here; it is still the zero that build()
                            // set.
                            tempCouponPrice = 0;
                        }

                    }, throwable -> {
                    });

        }

        /**
         * The popup is anchored at the bottom centre of the activity's window. It gets the current
         * coupon id and the list that includes the sentinel. Its listener is attached after it is
         * shown, and a pick reaches the backValue handler in the click listener.
         */
        private void showCouponList(Activity mActivity, int couponId, List<MyCouponItem> mCouponItems, CouponPopupWindow.ItemBackListener listener) {
            CouponPopupWindow couponPopupWindow = new CouponPopupWindow(mActivity, mCouponItems, couponId);
            couponPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            couponPopupWindow.setItemBackListener(listener);
        }



    }

}
