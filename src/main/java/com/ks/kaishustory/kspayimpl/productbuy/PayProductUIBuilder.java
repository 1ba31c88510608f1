/*
 * Builds, fills and shows a bottom-sheet dialog where the user buys one product by picking a
 * payment method and, optionally, a coupon. withActivity inflates the dialog and caches its views,
 * and the with* setters store the product, the payment factory, the channel flag and the
 * callbacks. build() then wires one shared click listener, hides the rows that do not fit the
 * channel, shows the starting price and starts the asynchronous K-coin balance and coupon queries.
 * The chosen method is held only as which check mark view is visible, and the chosen coupon is
 * held in tempCouponId/tempCouponPrice. The confirm click reads both of these to call the matching
 * pay method. withActivity and withCommonProductsBean must run before build(), and build() before
 * show().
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
import com.ks.kaishustory.kspay.PayUtils;
import com.ks.kaishustory.kspay.inter.AbstractProductPayMethodFactory;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.kspayimpl.inter.PayWindowCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.CouponPopupWindow;
import com.ks.kaishustory.view.MemberBuyHintView;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * 商品购买支付弹窗
 */
public final class PayProductUIBuilder extends BasePayUIBuilder {

    /**
     * No instance of the outer class is created here; all state and behaviour live in the nested
     * Builder.
     */
    private PayProductUIBuilder() {
    }


    /**
     * Keeps the dialog, the product and the current coupon choice, and is shared by the click
     * listener, the coupon popup callback and the network callbacks, which all read and write
     * these fields.
     */
    public static class Builder {
        private Activity mActivity;
        private AbstractProductPayMethodFactory mProductPayMethodFactory;
        /**
         * User coupon id of the selected coupon, or 0 for none. It is reset in build(), set by the
         * coupon fetch and the coupon picker, and passed to every pay call.
         */
        int tempCouponId;
        /**
         * Discount subtracted from the base price by getCaculatorPrice and passed to every pay
         * method except the K-coin one, which gets only the coupon id.
         */
        double tempCouponPrice;
        /**
         * Server coupon list with a "不使用优惠券" entry appended at its end. It stays null until the
         * coupon fetch returns a non-null list, and while it is null or empty the coupon row
         * ignores clicks.
         */
        private List<MyCouponItem> mCouponItems;
        private TextView tvCmbDesc;
        /**
         * Channel flag read by ChannelUtils to choose which payment rows appear. The dismiss
         * listener resets it to 0.
         */
        private int mIsConsiderChannels;
        TextView textview_kb;
        TextView couponDescTv;
        Button confirmBtn;
        private MemberBuyHintView memberBuyHintView;
        /**
         * Created only in withActivity, so it stays null if that method was never called with a
         * non-null activity.
         */
        DialogPlus dialogdd;
        private PayWindowCallBack mPayWindowCallBack;
        private PayHasPerPackInfoWindowCallBack payHasPerPackInfoWindowCallBack;
        CommonProductsBean mCommonProductsBean;
        private PaymentService mPayMentService;

        /**
         * Only forwarded to memberBuyHintView when show() runs, together with
         * payHasPerPackInfoWindowCallBack.
         */
        private boolean hasPackPerInfo;

        public Builder() {
        }

        /**
         * A null activity leaves the builder untouched, and build() then returns early because
         * mActivity is still null.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            mActivity = activity;

            // One layout holds every payment row. build() later hides or shows rows in it instead
            // of inflating different layouts per channel.
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
            dialogdd = DialogPlus.newDialog(mActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> {
                        // The flag is cleared on every dismissal, so a builder that is built again
                        // after closing sees channel 0 unless withConsiderChannel is called again.
                        mIsConsiderChannels = 0;
                        if (mCommonProductsBean != null) {
                            // Content type 4 tags the cancel event with the "微课" label, and every
                            // other type with "收费故事".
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
            // These views are looked up once and reused by build(), the click listener and the
            // async callbacks, so all of them refer to this one dialog.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            memberBuyHintView = (MemberBuyHintView) dialogdd.findViewById(R.id.memberBuyHintView);
            // Lets the member hint view close the whole sheet. The isShowing check stops a second
            // dismiss call when the sheet is already closed.
            memberBuyHintView.setDismissListener(() -> {
                if (dialogdd != null && dialogdd.isShowing()) {
                    dialogdd.dismiss();
                }
            });
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            return this;
        }

        /**
         * Read by build(), show() and the listener. With a null bean, build() wires nothing and
         * show() displays nothing.
         */
        public Builder withCommonProductsBean(CommonProductsBean productsBean) {
            mCommonProductsBean = productsBean;
            return this;
        }

        /**
         * With a null factory, the confirm click calls no pay method but still dismisses the
         * dialog.
         */
        public Builder withPayFactory(AbstractProductPayMethodFactory productPayFactory) {
            mProductPayMethodFactory = productPayFactory;
            return this;
        }

        public Builder withConsiderChannel(int isConsiderChannels) {
            mIsConsiderChannels = isConsiderChannels;
            return this;
        }

        /**
         * Called only from the close button, and only for products whose vipLabelType is 1 or 4.
         */
        public Builder withWindowActionCallBack(PayWindowCallBack windowCallBack) {
            mPayWindowCallBack = windowCallBack;
            return this;
        }

        public Builder withHasPackPerInfo(boolean hasPackPerInfo) {
            this.hasPackPerInfo = hasPackPerInfo;
            return this;
        }

        public Builder withWindowActionInfoAdverCallBack(PayHasPerPackInfoWindowCallBack payHasPerPackInfoWindowCallBack) {
            this.payHasPerPackInfoWindowCallBack = payHasPerPackInfoWindowCallBack;
            return this;
        }


        /**
         * Wires the dialog for the current product. It does nothing when the product or activity
         * is missing or the product id is not positive.
         */
        public Builder build() {
            if (mCommonProductsBean == null || mActivity == null || mCommonProductsBean.getProductid() <= 0) {
                return this;
            }
            // Clears any coupon choice left from an earlier build so it cannot carry into this
            // product's price or pay call.
            tempCouponId = 0;
            tempCouponPrice = 0;
            if (mCouponItems != null) {
                mCouponItems.clear();
                mCouponItems = null;
            }
            // One listener serves every clickable row and branches on the view id.
            View.OnClickListener onClickListener = v -> {
                // Repeated fast taps are dropped before any branch runs, so one tap cannot start
                // two payments.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int viewId = v.getId();
                // Each payment row marks its own check view visible and hides the others. The
                // confirm branch later reads which check view is visible, so these visibilities
                // are the selected-method state.
                if (viewId == R.id.kbpay) {// k币支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "K币支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.huaweipay) {// 华为支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "华为支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.weixinpay) {// 微信支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "微信支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.alipay) {// 支付宝支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "支付宝");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (viewId == R.id.oppopay) {// oppo支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "oppo支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.cmbpay) {// 招行一网通支付
                    AnalysisBehaviorPointRecoder.pay_dialog_click_type(mCommonProductsBean.getProductname(), "招行一网通支付");
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.pay_coupoon_item) {// 展示优惠券信息
                    if (mCouponItems == null || mCouponItems.isEmpty()) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.pay_dialog_click_coupon();
                    // The current coupon id is passed in so the popup can mark the entry that is
                    // already applied.
                    showCouponList(mActivity, tempCouponId, mCouponItems, new CouponPopupWindow.ItemBackListener() {
                        @Override
                        public void backValue(MyCouponItem couponItem) {
                            // A null pick from the popup is ignored, so the current coupon stays
                            // in place.
                            if (couponItem == null) return;
                            String couponPrice = couponItem.getCouponprice();
                            AnalysisBehaviorPointRecoder.pay_dialog_select_coupon(couponPrice);
                            // Picking the appended sentinel entry drops the discount and the
                            // coupon id, so the pay call goes out without a coupon.
                            if ("不使用优惠券".equals(couponPrice)) {
                                couponDescTv.setTextColor(Color.parseColor("#999999"));
                                couponDescTv.setText("不使用优惠券");
                                tempCouponPrice = 0;
                                tempCouponId = 0;
                            } else if (!TextUtils.isEmpty(couponPrice)) {
                                tempCouponId = couponItem.getUsercouponid();
                                couponDescTv.setTextColor(Color.parseColor("#ffac2d"));
                                // Only the integer part is kept for the label, while the discount
                                // uses the whole value. For example, "5.50" shows as "-5" and sets
                                // tempCouponPrice to 5.5.
                                if (couponPrice.contains(".")) {
                                    couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
                                }
                                couponDescTv.setText(String.format("-%s", couponPrice));
                                tempCouponPrice = Double.parseDouble(couponItem.getCouponprice());
                            }

                            // Recomputes the price after the pick; for example, a vipPrice of 9.9
                            // with a 3.0 coupon gives 6.9. The K-coin balance is then checked
                            // again so that the kbpay row is enabled or disabled for the new
                            // amount.
                            double caculatorPrice = getCaculatorPrice(mCommonProductsBean);
                            confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(caculatorPrice)));
                            queryCurrentKBbalance(dialogdd, textview_kb, caculatorPrice);
                        }
                    });
                } else if (viewId == R.id.view_confirm) {// 点击确认后的支付功能
                    // && binds tighter than ||, so this is true for any of four cases: a story
                    // whose vipLabel is not 15 with an available membership, any camp product, a
                    // weike product with a real member, or a story whose vipLabel is 15 with a
                    // real member.
                    boolean isVipPay = PayUtils.isStory(mCommonProductsBean.getContenttype())
                            && mCommonProductsBean.getVipLabel() != 15
                            && MemberUtils.isMemberAvailable()
                            ||
                            PayUtils.isCamp(mCommonProductsBean.getContenttype())
                                    || (
                                    PayUtils.isWeike(mCommonProductsBean.getContenttype())
                                            && MemberUtils.isRealMember())
                            ||
                            PayUtils.isStory(mCommonProductsBean.getContenttype())
                                    && mCommonProductsBean.getVipLabel() == 15
                                    && MemberUtils.isRealMember();


                    // The check views are tested in a fixed order, K-coin first. Only the first
                    // visible one triggers a payment, and none triggers when the factory is null.
                    if ((dialogdd.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE)
                            && mProductPayMethodFactory != null) {
                        // The K-coin call gets the coupon id but neither the coupon price nor the
                        // VIP flag.
                        mProductPayMethodFactory.getKBPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, 0, "", new ProductKbPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE
                            && mProductPayMethodFactory != null) {
                        // The huaweipay method is the only one besides K-coin that receives the
                        // application context rather than the activity.
                        mProductPayMethodFactory.getHuaweiPayMethod().pay(mActivity.getApplicationContext(), mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", isVipPay, new ProductHuaweiPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE
                            && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getWechatPayMethod().pay(mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", isVipPay, new ProductWechatPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE
                            && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getAliPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", isVipPay, new ProductAliPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE
                            && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getOppoPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", isVipPay, new ProductOppoPayCallBackImpl());
                    } else if (dialogdd.findViewById(R.id.cmb_checkview).getVisibility() == View.VISIBLE
                            && mProductPayMethodFactory != null) {
                        mProductPayMethodFactory.getCmbPayMethod().pay(mActivity, mCommonProductsBean, tempCouponId, tempCouponPrice, 0, "", isVipPay, new ProductCMBPayCallBackImpl());
                    }

                    // The sheet is dismissed after the dispatch even when no pay method was
                    // called, and the dismiss listener then logs a cancel event.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }

                } else if (viewId == R.id.view_close_sheet) {// 关闭弹窗
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                        if (mCommonProductsBean != null && (mCommonProductsBean.getVipLabelType() == 1 || mCommonProductsBean.getVipLabelType() == 4)) {
                            if (mPayWindowCallBack != null) {
                                mPayWindowCallBack.closeWindow(true);
                            }
                        }
                        if (mCommonProductsBean != null) {
                            AnalysisBehaviorPointRecoder.vip_story_close(mCommonProductsBean, "");
                        }
                    }
                }
            };
            // The channel decides the rows in a fixed order: the huaweipay channel is checked
            // first, then the oppopay channel, then the default set. A row gets the listener only
            // when its channel is chosen.
            if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) { // 华为渠道优先判断
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(onClickListener);
            } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(onClickListener);
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(onClickListener);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(onClickListener);
                // The cmbpay row is shown only on the default channel, and only for non-camp
                // content on devices where DeviceUtils.isHuaweiBrand() is false. Its description
                // text is fetched on its own request.
                if (!PayUtils.isCamp(mCommonProductsBean.getContenttype()) && !DeviceUtils.isHuaweiBrand()) {
                    dialogdd.findViewById(R.id.cmbpay).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.cmbpay).setOnClickListener(onClickListener);
                    requestCmbRemark(new CallBackCmbRemark() {
                        @Override
                        public void cmbRemark(CmbPayRemarkBean cmbPayRemarkBean) {
                            // The remark arrives later, so the text is set only when the
                            // description view exists.
                            if (tvCmbDesc != null) {
                                tvCmbDesc.setText(cmbPayRemarkBean.cmbRemark);
                            }
                        }
                    });
                }
            }
            // The K-coin, coupon, confirm and close rows are wired on every channel. The coupon
            // row is always visible, even before any coupons are known.
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.VISIBLE);
            dialogdd.findViewById(R.id.pay_coupoon_item).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(onClickListener);
            TextView nameTextView = (TextView) dialogdd.findViewById(R.id.payname);
            TextView priceTextView = (TextView) dialogdd.findViewById(R.id.payprice);
            nameTextView.setText(mCommonProductsBean.getProductname());
            // This placeholder stays in place unless the coupon fetch returns a non-empty list.
            couponDescTv.setText("当前无优惠券可用");
            couponDescTv.setTextColor(Color.parseColor("#999999"));
            // 设置初始化价格
            setTextPrice(mCommonProductsBean, priceTextView, confirmBtn);
            // Both queries start from the price without a coupon. The coupon query then checks the
            // balance again with the discounted price of its first coupon.
            queryKBAndCouponList(mCommonProductsBean, dialogdd, textview_kb);

            return this;
        }

        /**
         * Shows only when a product is set, the dialog exists and the dialog is not already
         * visible, so repeated calls neither log twice nor reopen it.
         */
        public void show() {
            if (mCommonProductsBean != null && dialogdd != null && !dialogdd.isShowing()) {
                if (mCommonProductsBean.getContenttype() == 4) {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "微课");
                } else {
                    AnalysisBehaviorPointRecoder.pay_dialog_show(mCommonProductsBean.getProductname(), "收费故事");
                }
                dialogdd.show();
                if (memberBuyHintView != null) {
                    // The member hint gets the product only after the dialog is on screen, and
                    // only when show() actually displays it.
                    memberBuyHintView.setProductBean(mCommonProductsBean, hasPackPerInfo, payHasPerPackInfoWindowCallBack);
                }
            }

        }

        /**
         * 设置初始化显示价格
         */
        private void setTextPrice(CommonProductsBean commonProductBean, TextView priceTextView, Button confirmBtn) {
            // Picks between vipPrice and realityprice with the same membership rules as
            // getPriceByType, and writes the result to both the price label and the confirm
            // button.
            boolean isVipPay = PayUtils.isStory(commonProductBean.getContenttype())
                    && commonProductBean.getVipLabel() != 15
                    && MemberUtils.isMemberAvailable();

            boolean realMemberVipPay = PayUtils.isStory(commonProductBean.getContenttype())
                    && commonProductBean.getVipLabel() == 15
                    && MemberUtils.isRealMember();

            // Camp and weike products use the VIP price only for a real member, unlike the wider
            // test in the confirm branch.
            boolean isRealMemberPay = (PayUtils.isWeike(commonProductBean.getContenttype())
                    || PayUtils.isCamp(commonProductBean.getContenttype()))
                    && MemberUtils.isRealMember();

            if (isVipPay || isRealMemberPay || realMemberVipPay) {
                priceTextView.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(commonProductBean.getVipPrice())));
                confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(commonProductBean.getVipPrice())));
            } else {
                priceTextView.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(commonProductBean.getRealityprice())));
                confirmBtn.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(commonProductBean.getRealityprice())));
            }
        }

        /**
         * 查询K币余额和优惠券列表
         */
        private void queryKBAndCouponList(CommonProductsBean productsBean, DialogPlus dialog, TextView kbTextView) {
            // Uses the price before any coupon. The coupon fetch subtracts its own discount from
            // this value.
            double realityPrice;
            realityPrice = getPriceByType(productsBean);

            queryCurrentKBbalance(dialog, kbTextView, realityPrice);
            queryProductCouponList(dialog, kbTextView, productsBean.getProductid(), realityPrice);
        }

        /**
         * 处理支付 优惠券 的价格计算
         */
        final double getCaculatorPrice(CommonProductsBean productsBean) {
            double realityPrice;

            boolean isVipPay = PayUtils.isStory(productsBean.getContenttype())
                    && MemberUtils.isMemberAvailable()
                    && productsBean.getVipLabel() != 15;
            boolean realMemberVipPay = PayUtils.isStory(productsBean.getContenttype())
                    && MemberUtils.isRealMember()
                    && productsBean.getVipLabel() == 15;

            boolean isRealMemberPay = (PayUtils.isWeike(productsBean.getContenttype())
                    || PayUtils.isCamp(productsBean.getContenttype()))
                    && MemberUtils.isRealMember();

            if (isVipPay || isRealMemberPay || realMemberVipPay) {
                realityPrice = productsBean.getVipPrice() - tempCouponPrice;
            } else {
                realityPrice = productsBean.getRealityprice() - tempCouponPrice;
            }
            return realityPrice;
        }

        /**
         * 按会员类型获取应付价格
         */
        public double getPriceByType(CommonProductsBean mCommonProductsBean) {
            double realityPrice;
            boolean realMemberVipPay = PayUtils.isStory(mCommonProductsBean.getContenttype())
                    && mCommonProductsBean.getVipLabel() == 15
                    && MemberUtils.isRealMember();


            boolean isRealMemberPay = (PayUtils.isWeike(mCommonProductsBean.getContenttype())
                    || PayUtils.isCamp(mCommonProductsBean.getContenttype()))
                    && MemberUtils.isRealMember();

            boolean isVipPay = PayUtils.isStory(mCommonProductsBean.getContenttype())
                    && mCommonProductsBean.getVipLabel() != 15
                    && MemberUtils.isMemberAvailable();

            if (realMemberVipPay || isRealMemberPay || isVipPay) {
                realityPrice = mCommonProductsBean.getVipPrice();
            } else {
                realityPrice = mCommonProductsBean.getRealityprice();
            }
            return realityPrice;
        }

        /**
         * 查询用户拥有的优惠券
         */
        @SuppressLint("CheckResult")
        private void queryProductCouponList(DialogPlus dialog, TextView kbTextView, int productid, double realityprice) {
            if (productid <= 0) {
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // Each query creates a new service instance before it subscribes.
            checkPayMentService();
            mPayMentService.getProductCouponList(false, productid)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(couponList -> {
                        // A null list changes nothing. An empty list is stored and clears the
                        // discount, and the placeholder label stays.
                        if (couponList != null) {
                            mCouponItems = couponList;
                            if (mCouponItems == null || mCouponItems.isEmpty()) {
                                tempCouponPrice = 0;
                                return;
                            }
                            // The sentinel is appended at the end, so index 0 is still the
                            // server's first coupon.
                            MyCouponItem couponItem = new MyCouponItem();
                            couponItem.setCouponprice("不使用优惠券");
                            mCouponItems.add(couponItem);
                            TextView couponDescTv = (TextView) dialog.findViewById(R.id.pay_coupon_desc_tv);
                            couponDescTv.setTextColor(Color.parseColor("#ffac2d"));

                            // The first coupon is preselected. For example, "3.00" shows as "-3",
                            // sets tempCouponPrice to 3.0, and a base of 19.9 puts 16.9 on the
                            // confirm button.
                            MyCouponItem item = mCouponItems.get(0);
                            String couponPrice = item.getCouponprice();
                            if (!TextUtils.isEmpty(couponPrice)) {
                                couponDescTv.setText(String.format("-%s", couponPrice.contains(".") ? couponPrice.substring(0, couponPrice.indexOf(".")) : couponPrice));
                            }
                            tempCouponId = item.getUsercouponid();
                            tempCouponPrice = Double.parseDouble(item.getCouponprice());
                            Button button = (Button) dialog.findViewById(R.id.view_confirm);
                            // The discount is taken from the price passed in, which getPriceByType
                            // produced, so this matches what getCaculatorPrice would return for
                            // the same coupon.
                            double payPrice = realityprice - tempCouponPrice;
                            button.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(payPrice)));
                            queryCurrentKBbalance(dialog, kbTextView, payPrice);
                        }

                    }, throwable -> {
                    });
        }

        /**
         * Replaces the service with a new instance on every call rather than creating it once.
         */
        private void checkPayMentService() {
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * 查询当前用 k币
         */
        @SuppressLint("CheckResult")
        final void queryCurrentKBbalance(DialogPlus kbRefreshDialog, TextView kbTextView, double needPayPrice) {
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
                    .subscribe(kbQueryBean -> {
                        if (kbQueryBean != null) {
                            // The views change only while the dialog is showing, so a response
                            // that arrives while it is hidden has no effect.
                            if (kbRefreshDialog != null && kbRefreshDialog.isShowing()) {
                                kbTextView.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(kbQueryBean.balance)));
                                kbTextView.setFocusable(false);
                                kbTextView.setClickable(false);

                                // A balance below the price disables kbpay and moves the mark to
                                // the channel's default row. For example, a balance of 10 against
                                // 14.4 selects weixinpay on the default channel.
                                if (kbQueryBean.balance < needPayPrice) {

                                    kbRefreshDialog.findViewById(R.id.kbpay).setEnabled(false);
                                    kbTextView.setTextColor(Color.parseColor("#999999"));

                                    if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) {
                                        kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        kbRefreshDialog.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                                    } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                                        kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        kbRefreshDialog.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                                    } else {
                                        kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                        kbRefreshDialog.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                        kbRefreshDialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        kbRefreshDialog.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // A balance that covers the price enables kbpay and selects
                                    // it, replacing any method the user picked earlier.
                                    kbRefreshDialog.findViewById(R.id.kbpay).setEnabled(true);
                                    kbTextView.setTextColor(Color.parseColor("#333333"));

                                    if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) {
                                        kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        kbRefreshDialog.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                                        kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        kbRefreshDialog.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    } else {
                                        kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                        kbRefreshDialog.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                        kbRefreshDialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                        kbRefreshDialog.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                    }
                                }

                            }
                        } else {
                            // A null result disables kbpay and selects the channel default row,
                            // and this branch runs without checking whether the dialog is showing.
                            kbRefreshDialog.findViewById(R.id.kbpay).setEnabled(false);
                            kbTextView.setTextColor(Color.parseColor("#999999"));
                            if (ChannelUtils.isHuweiChanel(mIsConsiderChannels)) {
                                kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                kbRefreshDialog.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                            } else if (ChannelUtils.isOppoChannel(mIsConsiderChannels)) {
                                kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                kbRefreshDialog.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                            } else {
                                kbRefreshDialog.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                                kbRefreshDialog.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                                kbRefreshDialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                kbRefreshDialog.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                            }
                        }
                    }, throwable -> {
                        // Errors are only printed, so the kbpay row and the check marks keep their
                        // current state.
                        throwable.printStackTrace();
                    });
        }


        /**
         * Opens the coupon picker at the bottom of the activity's decor view, and the listener is
         * attached after the popup is shown.
         */
        private void showCouponList(Activity context, int couponId, List<MyCouponItem> couponItems, CouponPopupWindow.ItemBackListener itemBackListener) {
            CouponPopupWindow couponPopupWindow = new CouponPopupWindow(context, couponItems, couponId);
            couponPopupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            couponPopupWindow.setItemBackListener(itemBackListener);
        }

    }

}
