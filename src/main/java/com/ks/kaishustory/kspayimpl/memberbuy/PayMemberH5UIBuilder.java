/*
 * Builds and shows a bottom-sheet dialog for buying a membership package, offering only the
 * payment channels named in a pay-type string. The nested Builder collects the activity (which
 * also inflates the dialog and caches some of its views), the package, the pay type, a pay-method
 * factory and an order channel. build() sets row visibility, a default selection and one shared
 * click listener, and show() displays the dialog. The chosen channel is stored only as which check
 * view is VISIBLE. On confirm, checkMemberBuy checks network and login, then payH5Member reads
 * those check views to pick a factory method and dismisses the dialog. withActivity must run
 * before build and show, or both do nothing.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Its constructor is private, so all work goes through the static nested Builder.
 */
public final class PayMemberH5UIBuilder extends BasePayUIBuilder {


    private PayMemberH5UIBuilder(){};

    /**
     * Holds all state for one dialog; each with* call returns the same instance so calls can be
     * chained before build() and show().
     */
    public static class Builder {
        private Activity mActivity;

        /**
         * Created only by withActivity; while it is null, build() and show() return without doing
         * anything.
         */
        private DialogPlus dialogdd;
        private TextView textview_kb, couponDescTv;
        /**
         * Filled in later, when the CMB remark request answers.
         */
        private TextView tvCmbDesc;
        private Button confirmBtn;

        /**
         * Replaced with a new PaymentServiceImpl on every balance query, by checkPayMentService.
         */
        private   PaymentService mPayMentService;
        /**
         * Read as a set of substrings: "wx", "alipay", "hw", "oppo", "cmb" and "kb" are each
         * tested with contains, so a value such as "wx,alipay,kb" shows three rows.
         */
        private String mPayType;
        private MemberPayMethodFactory mMemberPayMethodFactory;
        private MemberOpenPageBean.VipPackageBean mVipPackageBean;
        /**
         * Defaults to an empty string; passed to every pay method except the CMB one, which is
         * given "" directly.
         */
        private  String mOrderChannel = "";

        public Builder(){

        }

        /**
         * A null activity leaves the builder unchanged, so no dialog exists and later build/show
         * calls are no-ops.
         */
        public Builder withActivity(Activity activity){
            if(null == activity){
                return this;
            }
            this.mActivity = activity;

            ViewHolder viewHolder = new ViewHolder(R.layout.dialog_pay_channel);
            // Bottom-anchored, cancelable, not expanded; the cancel listener is explicitly
            // cleared.
            dialogdd = DialogPlus.newDialog(activity)
                    .setContentHolder(viewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            // Only these four views are cached; all other rows and check views are looked up by id
            // each time they are used.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            return  this;
        }

        public Builder withVipPackageBean(MemberOpenPageBean.VipPackageBean vipPackageBean){
            this.mVipPackageBean = vipPackageBean;
            return  this;
        }

        public Builder withPayType(String payType){
            this.mPayType = payType;
            return  this;
        }

        public Builder withPayFactory(MemberPayMethodFactory memberPayMethodFactory){
            this.mMemberPayMethodFactory = memberPayMethodFactory;
            return  this;
        }

        public Builder withOrderChannel(String orderChannel) {
            this.mOrderChannel = orderChannel;
            return this;
        }

        /**
         * Needs the dialog, a pay type and a package with a positive product id; otherwise it
         * returns without wiring anything, and the dialog, if shown, has no working buttons.
         */
        public Builder build(){
            if(null == dialogdd  ||  null == mPayType ||  mVipPackageBean  == null || mVipPackageBean.getProductId() <= 0){
                return this;
            }
            // One listener serves every row; picking a row makes its own check view VISIBLE and
            // the other five INVISIBLE, which is the only record of the selection that payH5Member
            // later reads.
            View.OnClickListener onClickListener = v -> {
                // Taps that CommonUtils.isFastClick reports as too quick are dropped before any
                // selection or payment happens.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int vid = v.getId();
                if (vid == R.id.kbpay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (vid == R.id.huaweipay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (vid == R.id.weixinpay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (vid == R.id.alipay) {

                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (vid == R.id.oppopay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (vid == R.id.cmbpay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                } else if (vid == R.id.view_confirm) {
                    checkMemberBuy(dialogdd,mVipPackageBean,mActivity);
                } else if (vid == R.id.view_close_sheet) {
                    if (dialogdd != null && dialogdd.isShowing())
                        dialogdd.dismiss();
                }
            };

            // Tracks whether a default has already been checked, giving the priority wx, alipay,
            // hw, oppo, cmb; for example "alipay,hw" checks alipay, and hw stays unchecked. The kb
            // row never sets a default here; the balance query may select it later.
            boolean hasDft = false;
            if (mPayType.contains("wx")) {
                /******** 选中微信 **********/
                dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(onClickListener);
                hasDft = true;
            } else {
                /******** 隐藏微信 **********/
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                // Hidden rows get their listener cleared here, but it is attached again below;
                // because they are GONE they still cannot be tapped.
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(null);
            }
            if (mPayType.contains("alipay")) {
                /********* 支付宝 ************/
                if (!hasDft) {
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    hasDft = true;
                }
                dialogdd.findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(onClickListener);
            } else {
                /********* 隐藏 支付宝 **********/
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(null);
            }
            if (mPayType.contains("hw")) {
                /********** 选中华为 ***********/
                if (!hasDft) {
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                    hasDft = true;
                }
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(onClickListener);
            } else {
                /******** 隐藏华为 *********/
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(null);
            }
            if (mPayType.contains("oppo")) {
                /******** 选中oppo ***********/
                if (!hasDft) {
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                    hasDft = true;
                }
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(onClickListener);
            } else {
                /******** 隐藏oppo *********/
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(null);
            }
            // CMB is offered only when DeviceUtils.isHuaweiBrand() is false, even if the pay type
            // contains "cmb".
            if (mPayType.contains("cmb") && !DeviceUtils.isHuaweiBrand()) {
                /*************** 一网通支付 ****************/
                if (!hasDft) {
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                    hasDft = true;
                }
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(onClickListener);
                // The remark is fetched asynchronously, and the dialog can already be visible
                // without it; the callback writes it only if the CMB text view was found.
                requestCmbRemark(new CallBackCmbRemark() {
                    @Override
                    public void cmbRemark(CmbPayRemarkBean bean) {
                        if (tvCmbDesc != null) {
                            tvCmbDesc.setText(bean.cmbRemark);
                        }
                    }
                });
            } else {
                /******** 隐藏 一网通支付 ********/
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(null);
            }
            // The kb row shows at once, but whether it can be chosen depends on the balance query
            // below.
            if (mPayType.contains("kb")) {
                /******** 选中K币支付 ************/
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(onClickListener);
                try {
                    // The card price is a string; if parsing fails the exception is printed and no
                    // balance query is made, so the row stays enabled with its layout text.
                    queryCurrentKBbalanceForH5(dialogdd,textview_kb,Double.parseDouble(mVipPackageBean.getCardPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                /******** 隐藏K币支付 *************/
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(null);
            }
            // Every row gets the shared listener regardless of the branches above; only the
            // visible ones can receive taps.
            dialogdd.findViewById(R.id.weixinpay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.alipay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.huaweipay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.oppopay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.cmbpay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(onClickListener);

            //隐藏优惠券
            dialogdd.findViewById(R.id.pay_coupoon_item).setVisibility(View.GONE);

            // The price is formatted for display, and the confirm label repeats it, e.g. a price
            // of "99" gives the label "确认付款 " + formatted 99 + "元".
            TextView tvTitle = (TextView) dialogdd.findViewById(R.id.payname);
            TextView tvPrice = (TextView) dialogdd.findViewById(R.id.payprice);
            // A bad price or a missing title or price view stops the labels here, and the
            // remaining texts keep their layout defaults.
            try {
                tvTitle.setText(mVipPackageBean.getCardTitle());
                tvPrice.setText(CommonUtils.getNewFormatDouble1204(mVipPackageBean.getCardPrice())+"元");
                //确认按钮显示实际支付金额
                {
                    confirmBtn.setText("确认付款 "+CommonUtils.getNewFormatDouble1204(Double.parseDouble(mVipPackageBean.getCardPrice()))+"元");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }

        /**
         * Does nothing if the dialog is missing, already showing, or no package was set.
         */
        public void show(){
            if(null != dialogdd  && !dialogdd.isShowing() && mVipPackageBean != null){
                dialogdd.show();
            }
        }

        /**
         * Without network it returns quietly and the dialog stays open. When the user is not
         * logged in it routes to phone login and also leaves the dialog open.
         */
        private void checkMemberBuy(DialogPlus dialog, MemberOpenPageBean.VipPackageBean model,Activity activity){
            if(!CommonBaseUtils.isNetworkAvailable()){
                return;
            }
            //1-根据是否登陆判断
            if (LoginController.isLogined()) {
                //华为账号登陆时，需要根据华为账号的手机绑定状态购买会员
                if(LoginController.getMasterUser().isHuaweiAccount()){
                    // The bind check is asynchronous, so payment and dismissal wait for its
                    // callback; if it reports no bound phone only a toast is shown and the dialog
                    // stays open.
                    BindStatusManager.getInstance().queryBindStatus((b, message, bindStatusBean) -> {
                        if(b){
                            payH5Member(dialog,model,activity);
                        }else {
                            ToastUtil.showMessage("请绑定手机号后再购买会员");
                        }
                    });
                }else {
                    payH5Member(dialog,model,activity);
                }
            }else {
                KsRouterHelper.loginByPhone(0);
            }

        }

        /**
         * Checks the check views in a fixed order (K coins, Huawei, WeChat, Alipay, OPPO, CMB) and
         * pays with the first VISIBLE one, so only one should ever be visible. If the factory is
         * null or nothing is checked, nothing is paid but the dialog is still dismissed.
         */
        private void payH5Member(DialogPlus dialog, MemberOpenPageBean.VipPackageBean model,Activity activity){
            if(null != mMemberPayMethodFactory){
                if (dialog.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {//K币支付
                    mMemberPayMethodFactory.getKBPayMethod().pay( mActivity,model, mOrderChannel, new MemberKbPayCallBackImpl());
                } else if (dialog.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {//华为支付
                    MemberHuaweiPayCallBackImpl huaweiPayCallBack = new MemberHuaweiPayCallBackImpl();
                    mMemberPayMethodFactory.getHuaweiPayMethod().pay(mActivity,model, mOrderChannel, huaweiPayCallBack);
                } else if (dialog.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE){//微信支付
                    MemberWechatPayCallBackImpl weChatCallBack = new MemberWechatPayCallBackImpl();
                    // Unlike the other methods, the WeChat pay method is not given the activity.
                    mMemberPayMethodFactory.getWechatPayMethod().pay(model,mOrderChannel,weChatCallBack);
                }else if (dialog.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE){//阿里支付
                    MemberAliPayCallBackImpl aliPayCallBack = new MemberAliPayCallBackImpl();
                    mMemberPayMethodFactory.getAliPayMethod().pay(mActivity,model, mOrderChannel,aliPayCallBack);
                }else if (dialog.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE){//oppo支付
                    MemberOppoPayCallBackImpl oppoPayCallBack = new MemberOppoPayCallBackImpl();
                    mMemberPayMethodFactory.getOppoPayMethod().pay(mActivity,model, mOrderChannel,oppoPayCallBack);
                }else if (dialog.findViewById(R.id.cmb_checkview).getVisibility() == View.VISIBLE){//招行支付
                    MemberCmbPayCallBackImpl cmbPayCallBack = new MemberCmbPayCallBackImpl();
                    // The order channel is not forwarded here; an empty string is passed instead.
                    mMemberPayMethodFactory.getCmbPayMethod().pay(mActivity,model,"",cmbPayCallBack);
                }
            }

            // Dismissed as soon as a payment is started, before its outcome arrives through the
            // callback objects.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
        }

        /**
         * Builds a fresh service each time, so no connection or state carries over between
         * queries.
         */
        private void checkPayMentService(){
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * Shows the user's K-coin balance in the kb row and enables or disables that row by
         * comparing it with the package price.
         */
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalanceForH5(DialogPlus dialog, TextView tvKB,double amount){
            // With no network the method returns, leaving the kb row enabled and its text
            // unchanged.
            if(!CommonBaseUtils.isNetworkAvailable()){
                return;
            }
            // A logged-out user triggers a SuspendLoginActivityEvent on the bus instead of a
            // query.
            if(!UserInfoCenterBridge.isLogined()){
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            checkPayMentService();
            // The subscription is not kept, so it cannot be cancelled when the dialog closes; that
            // is why results are checked against isShowing below.
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(
                            parentUserBean -> {
                                if (parentUserBean != null) {
                                    // Results are applied only while the dialog is showing; if the
                                    // answer comes before show() or after dismissal, it is
                                    // dropped.
                                    if (dialog != null &&  dialog.isShowing()) {
                                        tvKB.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(parentUserBean.balance)));
                                        tvKB.setFocusable(false);
                                        tvKB.setClickable(false);
                                        // For example, a balance of 50 with a price of 99 disables
                                        // the row and greys its text. A balance of 120 enables it
                                        // and selects K coins.
                                        if (parentUserBean.balance < (double) amount) {
                                            dialog.findViewById(R.id.kbpay).setEnabled(false);
                                            tvKB.setTextColor(Color.parseColor("#999999"));
                                        } else {
                                            dialog.findViewById(R.id.kbpay).setEnabled(true);
                                            tvKB.setTextColor(Color.parseColor("#333333"));
                                            // This overrides the default picked in build(), so an
                                            // adequate balance makes K coins the preselected
                                            // channel.
                                            dialog.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                            dialog.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                            dialog.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                            dialog.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                            dialog.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                            dialog.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                } else {
                                    // A null result disables the kb row; unlike the branch above,
                                    // this path does not check whether the dialog is showing.
                                    dialog.findViewById(R.id.kbpay).setEnabled(false);
                                    tvKB.setTextColor(Color.parseColor("#999999"));
                                    return;
                                }
                            },
                            throwable -> {
                                // Errors are only printed; the kb row stays enabled, unchecked and
                                // shows its layout text.
                                throwable.printStackTrace();
                            });
        }
    }
}
