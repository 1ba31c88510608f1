/*
 * Shows a bottom-sheet dialog that sells a member package tied to one product, then starts the
 * payment through the channel the user picked. Callers chain withActivity, withCommonProductBean
 * and withPayFactory on the nested Builder, then call build and then show. build fetches the
 * package list, preselects the first package and queries the K-coin balance to decide which pay
 * rows appear and which one is checked. The confirm button first checks login and, for Huawei
 * accounts, account binding. It then asks the server whether the card may be bought, and either
 * hands the selected package to the checked, visible pay method or shows a server-worded
 * explanation dialog. All state lives in Builder fields that the asynchronous callbacks share.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductPackageData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.kspayimpl.adapter.PrePackMemberInfoAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManagerNoScoller;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PayMemberUIByPerPackInfoBuilder extends BasePayUIBuilder {

    /**
     * Private so the outer class is never instantiated; all behaviour sits in the nested Builder.
     */
    private PayMemberUIByPerPackInfoBuilder() {

    }

    /**
     * Holds the dialog's views, the selected package and the K-coin flags that the network
     * callbacks read and write; one instance drives one dialog.
     */
    public static class Builder {
        /**
         * Set by the balance callback: true when the K-coin balance is at least the selected
         * package's price. It decides whether the K-coin row is clickable and prechecked, and it
         * keeps its last value when a tap skips the balance query.
         */
        private boolean isSupprot;
        private RelativeLayout rlWxPAY, rlKbPay, rlAliPay, rlHuaweiPay, rlOppoPay, rlCmbPay;
        private Button btnConfirm;
        private View close;
        private TextView textview_kb;
        private TextView tvStatement1;
        private TextView tvStatement2;
        private TextView tvNotSupport;//K币不支持提示
        private TextView cmbDesc;
        /**
         * Whether the K-coin row is visible. requestPrePackMemberInfo resets it to false during
         * build, so this true default does not survive build; afterwards only the auto-choice
         * balance check can set it back to true.
         */
        private boolean showKb = true; //默认显示K币支付
        /**
         * Lowest card price among monthly packages (isMonthly != 0). It stays null when there are
         * none, and the auto choice then falls back to the first package's price.
         */
        private Double mSamllPrice;
        /**
         * Source label passed to show and reused when the pay and close clicks are reported.
         */
        private String source;

        private CheckBox mKbCheckView, mWxCheckView, mAliCheckView, mHuaweiCheckView, mOppoCheckView, mCmbCheckView;
        private PrePackMemberInfoAdapter mPrePackMemberInfoAdapter;
        private MemberPayMethodFactory mMemberPayMethodFactory;
        private CommonProductsBean mProductsBean;
        private Activity mActivity;
        private DialogPlus dialogdd;
        private RecyclerView recyclerView;
        /**
         * Package currently selected, replaced on every tap and by the auto choice; confirm buys
         * this one. Until the list arrives it is null, which makes checkMemberData close the
         * sheet.
         */
        private MemberOpenPageBean.VipPackageBean mVipPackagerBean;
        /**
         * Statement links from the server; entries 0 and 1 feed the two statement texts and
         * jumpToStatmentPage.
         */
        private List<MemberOpenPageBean.TabsBean> tabs;
        /**
         * Created lazily by checkPayMentService before each request and then reused.
         */
        private PaymentService mPayMentService;

        /**
         * Must come first. A null activity returns without creating the dialog, so build and show
         * later do nothing. Each call inflates a new dialog and rebinds every view field to it.
         */
        public Builder withActivity(Activity activity) {
            if (activity == null) {
                return this;
            }
            this.mActivity = activity;
            ViewHolder holderKB = new ViewHolder(R.layout.dialog_pay_member_by_perpack_channel);
            dialogdd = DialogPlus
                    .newDialog(activity)
                    .setContentHolder(holderKB)
                    .setGravity(Gravity.BOTTOM)
                    .setContentBackgroundResource(R.drawable.shape_per_pack_member_bg)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            //K币余额
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            //微信支付
            rlWxPAY = (RelativeLayout) dialogdd.findViewById(R.id.weixinpay);
            //K币支付
            rlKbPay = (RelativeLayout) dialogdd.findViewById(R.id.kbpay);
            //支付宝支付
            rlAliPay = (RelativeLayout) dialogdd.findViewById(R.id.alipay);
            //华为支付
            rlHuaweiPay = (RelativeLayout) dialogdd.findViewById(R.id.huaweipay);
            //OPPO支付
            rlOppoPay = (RelativeLayout) dialogdd.findViewById(R.id.oppopay);
            //招行支付
            rlCmbPay = (RelativeLayout) dialogdd.findViewById(R.id.cmbpay);
            //确认付款
            btnConfirm = (Button) dialogdd.findViewById(R.id.view_confirm);
            //关闭界面按钮
            close = dialogdd.findViewById(R.id.view_close_sheet);

            // checkview1, checkview2 and checkview3 are the K-coin, WeChat and Alipay boxes; the
            // click handler and toBuyCard rely on this mapping.
            mKbCheckView = (CheckBox) dialogdd.findViewById(R.id.checkview1);
            mWxCheckView = (CheckBox) dialogdd.findViewById(R.id.checkview2);
            mAliCheckView = (CheckBox) dialogdd.findViewById(R.id.checkview3);
            mHuaweiCheckView = (CheckBox) dialogdd.findViewById(R.id.huawei_checkview);
            mOppoCheckView = (CheckBox) dialogdd.findViewById(R.id.oppo_checkview);
            mCmbCheckView = (CheckBox) dialogdd.findViewById(R.id.cmb_checkview);
            cmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);

            //会员列表 recycler view
            recyclerView = (RecyclerView) dialogdd.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManagerNoScoller(activity));
            mPrePackMemberInfoAdapter = new PrePackMemberInfoAdapter();
            recyclerView.setAdapter(mPrePackMemberInfoAdapter);
            tvStatement1 = (TextView) dialogdd.findViewById(R.id.tv_statement1);
            tvStatement2 = (TextView) dialogdd.findViewById(R.id.tv_statement2);
            tvNotSupport = (TextView) dialogdd.findViewById(R.id.tv_showkb_not_support);
            // A tapped package passes false as the auto flag, so its balance is re-queried only
            // when showKb is already true (see initShowKb).
            if (mPrePackMemberInfoAdapter != null) {
                mPrePackMemberInfoAdapter.setMemberItemClickListener(new PrePackMemberInfoAdapter.MemberItemClickListener() {
                    @Override
                    public void onClick(MemberOpenPageBean.VipPackageBean vipPackageBean) {
                        updataClickAfterInfo(vipPackageBean, false);
                    }
                });
            }
            return this;
        }

        /**
         * Needs withActivity and withCommonProductBean first and a product id above 0. Otherwise
         * it returns without requesting data or wiring listeners, and the sheet has no working
         * buttons. The package request starts here and its result is applied asynchronously.
         */
        public Builder build() {

            if (dialogdd == null || mProductsBean == null || mProductsBean.getProductid() <= 0) {
                return this;
            }
            requestPrePackMemberInfo();

            final View.OnClickListener onItemClick= v -> {

                    // Rows and buttons are debounced, but CheckBox clicks are not. Android has
                    // already toggled the box before this listener runs, so skipping the handler
                    // would leave its own toggle standing and break the one-checked rule below.
                    if (!(v instanceof CheckBox) && CommonUtils.isFastClick()) {
                        return;
                    }

                    int id = v.getId();
                    // Each channel branch checks exactly one box and clears the other five, so the
                    // boxes act as a radio group. A row, its box and extra labels such as
                    // textview_kb or cmbTvDesc all select the same channel. Tapping an already
                    // checked box toggles it off and is forced back on here.
                    if (id == R.id.kbpay || id == R.id.checkview1 || id == R.id.textview_kb) {
                        mKbCheckView.setChecked(true);
                        mWxCheckView.setChecked(false);
                        mAliCheckView.setChecked(false);
                        mHuaweiCheckView.setChecked(false);
                        mOppoCheckView.setChecked(false);
                        mCmbCheckView.setChecked(false);
                    } else if (id == R.id.huaweipay || id == R.id.huawei_checkview) {
                        mKbCheckView.setChecked(false);
                        mWxCheckView.setChecked(false);
                        mAliCheckView.setChecked(false);
                        mHuaweiCheckView.setChecked(true);
                        mOppoCheckView.setChecked(false);
                        mCmbCheckView.setChecked(false);
                    } else if (id == R.id.weixinpay || id == R.id.checkview2) {
                        mKbCheckView.setChecked(false);
                        mWxCheckView.setChecked(true);
                        mAliCheckView.setChecked(false);
                        mHuaweiCheckView.setChecked(false);
                        mOppoCheckView.setChecked(false);
                        mCmbCheckView.setChecked(false);
                    } else if (id == R.id.alipay || id == R.id.checkview3) {
                        mKbCheckView.setChecked(false);
                        mWxCheckView.setChecked(false);
                        mAliCheckView.setChecked(true);
                        mHuaweiCheckView.setChecked(false);
                        mOppoCheckView.setChecked(false);
                        mCmbCheckView.setChecked(false);
                    } else if (id == R.id.oppopay || id == R.id.oppo_checkview) {
                        mKbCheckView.setChecked(false);
                        mWxCheckView.setChecked(false);
                        mAliCheckView.setChecked(false);
                        mHuaweiCheckView.setChecked(false);
                        mOppoCheckView.setChecked(true);
                        mCmbCheckView.setChecked(false);
                    }else if (id == R.id.cmbpay || id == R.id.cmbTvDesc || id == R.id.cmb_checkview ) {
                        mKbCheckView.setChecked(false);
                        mWxCheckView.setChecked(false);
                        mAliCheckView.setChecked(false);
                        mHuaweiCheckView.setChecked(false);
                        mOppoCheckView.setChecked(false);
                        mCmbCheckView.setChecked(true);
                    } else if (id == R.id.view_confirm) {
//                        上报支付按钮点击事件
                        if(mProductsBean != null){
                            AnalysisBehaviorPointRecoder.pre_pay_vip_clik(mProductsBean, "pay", source);
                        }

                        // Buys mVipPackagerBean, the package most recently selected in the list or
                        // by the auto choice.
                        onCheckCardBuy(mVipPackagerBean);

                    } else if (id == R.id.view_close_sheet) {

//                        上报关闭按钮点击事件
                        if(mProductsBean != null){
                            AnalysisBehaviorPointRecoder.pre_pay_vip_clik(mProductsBean, "close", source);
                        }

                        dismiss();
                    } else if (id == R.id.tv_statement1) {
                        jumpToStatmentPage(0);
                    } else if (id == R.id.tv_statement2) {
                        jumpToStatmentPage(1);
                    }
            };
                // One shared listener serves every row, box and label; the view id alone decides
                // the action.
                rlWxPAY.setOnClickListener(onItemClick);
                rlKbPay.setOnClickListener(onItemClick);
                rlAliPay.setOnClickListener(onItemClick);
                rlHuaweiPay.setOnClickListener(onItemClick);
                rlOppoPay.setOnClickListener(onItemClick);
                rlCmbPay.setOnClickListener(onItemClick);
                btnConfirm.setOnClickListener(onItemClick);
                close.setOnClickListener(onItemClick);
                tvStatement1.setOnClickListener(onItemClick);
                tvStatement2.setOnClickListener(onItemClick);
                cmbDesc.setOnClickListener(onItemClick);

                mKbCheckView.setOnClickListener(onItemClick);
                mWxCheckView.setOnClickListener(onItemClick);
                mAliCheckView.setOnClickListener(onItemClick);
                mHuaweiCheckView.setOnClickListener(onItemClick);
                mOppoCheckView.setOnClickListener(onItemClick);
                mCmbCheckView.setOnClickListener(onItemClick);
                textview_kb.setOnClickListener(onItemClick);
            return this;
        }


        /**
         * 未登录时先去登录；华为账号需先绑定账号，再校验是否可以购买
         */
        private void onCheckCardBuy(MemberOpenPageBean.VipPackageBean packageBean) {

            // Order of checks: activity present, then logged in, then (Huawei accounts only)
            // bound, then checkMemberData asks the server.
            if (mActivity == null) {
                dismiss();
                return;
            }
            if (LoginController.isLogined()) {
                if (LoginController.getMasterUser().isHuaweiAccount()) {
                    // For an unbound Huawei account, a dialog gets a commit listener that routes
                    // to account binding and a cancel listener that closes the sheet. The sheet
                    // itself stays open in this branch.
                    BindStatusManager.getInstance().queryBindStatus(new BindStatusManager.BindStatusListener() {
                        @Override
                        public void onBindStatus(boolean isBind, boolean hasPhone, boolean hasWeChat) {
                            if (isBind) {
                                checkMemberData(packageBean);
                            } else {
                                View.OnClickListener commitClickListener = v -> KsRouterHelper.accountBind();
                                View.OnClickListener cancelClickListener = c -> dismiss();
                                DialogFactory.showCommonDialogForPerPackOpenMember(mActivity.getResources()
                                                .getString(R.string.member_open_page_open_fail_is_huawei_account_title),
                                        mActivity.getResources()
                                                .getString(R.string.member_open_page_open_fail_is_huawei_account_content),
                                        mActivity.getResources()
                                                .getString(R.string.member_open_page_open_fail_is_huawei_account_commit),
                                        mActivity,
                                        commitClickListener,
                                        cancelClickListener);
                            }
                        }
                    });

                } else {
                    checkMemberData(packageBean);
                }
            } else {
                /*登录*/
                KsRouterHelper.loginByPhone(0);
                // After routing to phone login, the sheet closes, so the purchase must be started
                // again once logged in.
                dismiss();
            }
        }


        @SuppressLint("CheckResult")
        private void checkMemberData(MemberOpenPageBean.VipPackageBean packageBean) {
            // A null package means the list never arrived or was empty, so the sheet just closes.
            if (mActivity == null || packageBean == null) {
                dismiss();
                return;
            }
            // Without a network the method returns silently and leaves the sheet open.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            checkPayMentService();
            // The activity given to withActivity must be an AbstractLifecycleActivity, or this
            // cast throws ClassCastException. The request is bound to that activity's lifecycle,
            // and a failure is only printed, leaving the sheet open.
            mPayMentService.getCheckCardBuyData(packageBean.getProductId())
                    .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(checkCardBuyBean -> checkCardBuyResult(packageBean, checkCardBuyBean),
                            throwable -> throwable.printStackTrace());

        }

        /**
         * Every path past the activity check ends in dismiss. On the success path toBuyCard has
         * already dismissed, and the second call does nothing because dismiss checks isShowing.
         */
        private void checkCardBuyResult(MemberOpenPageBean.VipPackageBean packageBean, CheckCardBuyBean checkCardBuyBean) {
            if (mActivity == null) {
                dismiss();
                return;
            }
            if (checkCardBuyBean != null) {
                // Only an allowed purchase reaches toBuyCard; all other answers explain the
                // refusal in a dialog.
                if (checkCardBuyBean.isIsBuy()) {
                    toBuyCard(packageBean);
                } else {
                    // First listener for most refusal dialogs: refreshes member info with a null
                    // argument and closes the sheet.
                    View.OnClickListener iKnowClickListener = v -> {
                        MemberUtils.refreshMemberInfo(null);// 刷新会员信息
                        dismiss();
                    };

                    // Second listener for the monthly and auto-renew cases only reports an
                    // analytics event with the package's source code.
                    View.OnClickListener commitClickListener = v -> AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_close(packageBean.getSourceCode());

                    String title = TextUtils.isEmpty(checkCardBuyBean.getTitle()) ? "" : checkCardBuyBean.getTitle();
                    String msg = TextUtils.isEmpty(checkCardBuyBean.getMessage()) ? "" : checkCardBuyBean.getMessage();

                    // The server's msgType picks the dialog's button text and listeners, while the
                    // title and message come from the server (empty when blank). Values other than
                    // 1 to 5 and 7 show nothing, yet the sheet is still dismissed below.
                    switch (checkCardBuyBean.getMsgType()) {
                        case 1://包月用户
                        {
                            DialogFactory.showCommonDialogForPerPackOpenMember(title, msg,
                                    mActivity.getResources()
                                            .getString(R.string.member_open_page_open_fail_is_monthly_commit),
                                    mActivity,
                                    iKnowClickListener,
                                    commitClickListener);
                        }
                        break;
                        case 2://跳转到管理自动续费
                        {
                            // Routes to auto-charge management with the package's card basic id
                            // and product id.
                            View.OnClickListener advanceFeeCommitClickListener = v -> {
                                //跳转(卡ID、产品ID)
                                KsRouterHelper.manageAutoCharge(packageBean.getCardBasicId(), packageBean.getProductId());
                            };
                            DialogFactory.showCommonDialogForPerPackOpenMember(title,
                                    msg,
                                    mActivity.getResources()
                                            .getString(R.string.member_open_page_open_fail_is_manage_monthly_commit),
                                    mActivity,
                                    advanceFeeCommitClickListener,
                                    commitClickListener);
                        }
                        break;
                        case 3://已过期
                        {
                            DialogFactory.showCommonDialogForPerPackOpenMember(title,
                                    msg,
                                    mActivity.getResources()
                                            .getString(R.string.member_open_page_open_fail_is_time_out_commit),
                                    mActivity,
                                    iKnowClickListener,
                                    null);
                        }
                        break;
                        case 4://账户被冻结
                        {
                            DialogFactory.showCommonDialogForPerPackOpenMember(title,
                                    msg,
                                    mActivity.getResources()
                                            .getString(R.string.member_open_page_open_fail_is_account_frozen_monthly_commit),
                                    mActivity,
                                    iKnowClickListener,
                                    null);
                        }
                        break;
                        case 5://账户被封停
                        {
                            String cardnumberFmt = String.format(mActivity.getResources()
                                            .getString(R.string.member_open_page_open_fail_is_account_sealed_content),
                                    checkCardBuyBean.getClientUserId());

                            DialogFactory.showCommonDialogForPerPackOpenMember(title,
                                    msg,
                                    mActivity.getResources()
                                            .getString(R.string.member_open_page_open_fail_is_account_sealed_commit),
                                    mActivity,
                                    iKnowClickListener,
                                    null);
                        }
                        break;
                        // Type 7 reuses the sealed-account button text and the same listeners as
                        // type 5.
                        case 7:
                        {

                            DialogFactory.showCommonDialogForPerPackOpenMember(title,
                                    msg,
                                    mActivity.getResources()
                                            .getString(R.string.member_open_page_open_fail_is_account_sealed_commit),
                                    mActivity,
                                    iKnowClickListener,
                                    null);
                        }
                    }
                }
            } else {
                // A null answer gets a toast, and the sheet still closes below.
                ToastUtil.showMessage("数据错误");
            }
            dismiss();

        }


        /**
         * Acts only while the sheet is showing. If it was closed before the server's answer
         * arrived, nothing is paid. It sets the shared flag GlobalConstant.isPerPack to true
         * before paying and does not reset it here.
         */
        private void toBuyCard(MemberOpenPageBean.VipPackageBean packageBean) {
            if (dialogdd != null && dialogdd.isShowing()) {
                GlobalConstant.isPerPack = true;
                // 按选中的支付方式支付
                if (mMemberPayMethodFactory != null && packageBean != null) {
                    // The first box that is both checked and on a visible row wins, in the order
                    // K-coin, Huawei, WeChat, Alipay, OPPO, CMB. The visibility test keeps a
                    // checked box on a hidden row from being chosen. If no checked box sits on a
                    // visible row, no payment starts and the sheet just closes.
                    if (mKbCheckView.isChecked() && rlKbPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getKBPayMethod().pay(mActivity, packageBean, "", new MemberKbPayCallBackImpl());
                    } else if (mHuaweiCheckView.isChecked() && rlHuaweiPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getHuaweiPayMethod().pay(mActivity, packageBean, "", new MemberHuaweiPayCallBackImpl());
                    } else if (mWxCheckView.isChecked() && rlWxPAY.getVisibility() == View.VISIBLE) {
                        // The WeChat method is the only one here that is called without the
                        // activity.
                        mMemberPayMethodFactory.getWechatPayMethod().pay(packageBean, "", new MemberWechatPayCallBackImpl());
                    } else if (mAliCheckView.isChecked() && rlAliPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getAliPayMethod().pay(mActivity, packageBean, "", new MemberAliPayCallBackImpl());
                    } else if (mOppoCheckView.isChecked() && rlOppoPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getOppoPayMethod().pay(mActivity, packageBean, "", new MemberOppoPayCallBackImpl());
                    } else if (mCmbCheckView.isChecked() && rlCmbPay.getVisibility() == View.VISIBLE) {
                        mMemberPayMethodFactory.getCmbPayMethod().pay(mActivity, packageBean, "", new MemberCmbPayCallBackImpl());
                    }
                }
                // The sheet closes right after the payment starts; the callback object passed to
                // pay handles the outcome.
                dismiss();
            }

        }

        /**
         * Does nothing before the tabs arrive or when the index is past the list, so with one tab
         * the second statement is inert.
         */
        private void jumpToStatmentPage(int index) {
            if (mActivity == null || tabs == null || tabs.size() <= index) {
                return;
            }
            MemberOpenPageBean.TabsBean tabsBean = tabs.get(index);
            KsRouterHelper.commonWebView(tabsBean.getTitle(), tabsBean.getUrl());
        }

        /**
         * Runs from build. It clears showKb first, so the K-coin row stays hidden unless the
         * auto-choice balance check later sets it. A missing network or a failed request leaves
         * the list empty.
         */
        @SuppressLint("CheckResult")
        private void requestPrePackMemberInfo() {
            showKb = false;
            if (mProductsBean == null) {
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                return;
            }
            checkPayMentService();
            mPayMentService.requestPrePackMemberInfo(mProductsBean.getProductid())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(productPackageData -> {
                                if (productPackageData == null) {
                                    return;
                                }
                                // Both lists are required; an empty package list also leaves the
                                // page untouched, which keeps initPage's get(0) in range.
                                if (productPackageData.vipPackage == null || productPackageData.tabs == null) {
                                    return;
                                }
                                if (mPrePackMemberInfoAdapter != null && productPackageData.vipPackage.size() > 0) {
                                    // initPage runs before setData, so the first package already
                                    // carries isCheck when the adapter renders it.
                                    initPage(productPackageData);
                                    mPrePackMemberInfoAdapter.setData(productPackageData.vipPackage);
                                    this.tabs = productPackageData.tabs;
                                    if (tabs != null && tabs.size() > 0) {
                                        // Titles are wrapped in book-title brackets; the second
                                        // text is set only when a second tab exists.
                                        tvStatement1.setText("《" + tabs.get(0).getTitle() + "》");
                                        if (tabs.size() > 1) {
                                            tvStatement2.setText("《" + tabs.get(1).getTitle() + "》");
                                        }

                                    }
                                }
                            },
                            throwable -> throwable.printStackTrace());
        }


        /**
         * Marks only the first package as checked and finds the lowest monthly price. For example,
         * packages priced 68 (non-monthly), 25 (monthly) and 40 (monthly) give priceList [25, 40]
         * after sorting, so mSamllPrice is 25 and the 68 package is preselected. A non-numeric
         * monthly price throws in Double.valueOf.
         */
        private void initPage(ProductPackageData productPackageData) {
            List<MemberOpenPageBean.VipPackageBean> data = productPackageData.vipPackage;

            List<Double> priceList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                MemberOpenPageBean.VipPackageBean vipPackageBean = data.get(i);
                if (i == 0) {
                    vipPackageBean.isCheck = true;
                }
                if (vipPackageBean.getIsMonthly() != 0) {
                    priceList.add(Double.valueOf(vipPackageBean.getCardPrice()));
                }
            }
            Collections.sort(priceList);
            if (priceList.size() > 0) {
                mSamllPrice = priceList.get(0);
            }
            // Treats the first package as an automatic choice, which forces a balance query in
            // initShowKb.
            updataClickAfterInfo(productPackageData.vipPackage.get(0), true);
        }

        /**
         * Shows the sheet only when a product is set and the sheet is not already open, and
         * records the source for the later click reports.
         */
        public void show(String source) {
            if (dialogdd != null && !dialogdd.isShowing()) {
                if(mProductsBean != null){
                    AnalysisBehaviorPointRecoder.pre_pay_vip_show(source, mProductsBean);
                    this.source = source;
                    dialogdd.show();
                }
            }
        }

        /**
         * Safe to call repeatedly; it only dismisses a sheet that is showing.
         */
        public void dismiss() {
            if (dialogdd != null && dialogdd.isShowing()) {
                dialogdd.dismiss();
            }
        }

        /**
         * Without a factory, confirm still passes the server check and then closes the sheet
         * without paying.
         */
        public Builder withPayFactory(MemberPayMethodFactory payFactory) {
            this.mMemberPayMethodFactory = payFactory;
            return this;
        }

        public Builder withCommonProductBean(CommonProductsBean productbean) {
            this.mProductsBean = productbean;
            return this;
        }


        /**
         * 选中套餐后更新付款金额及K币支付的展示
         */

        private void updataClickAfterInfo(MemberOpenPageBean.VipPackageBean vipPackage, boolean isAutoChoice) {
            // Stores the selection before the null check, so a null package also clears the
            // previous selection. The price string is parsed and formatted into the confirm label;
            // an unparsable price keeps the previous label.
            this.mVipPackagerBean = vipPackage;
            if (mVipPackagerBean == null) {
                return;
            }

            try {
                String defaultprice = CommonUtils.getNewFormatDouble1204(Double.parseDouble(mVipPackagerBean.getCardPrice()));
                btnConfirm.setText(String.format("确认付款 %s元", defaultprice));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Falls back to 0 when the price cannot be parsed, so any non-negative balance then
            // counts as enough for the K-coin check.
            double defaultKBPriceBackup = 0;
            try {
                defaultKBPriceBackup = Double.parseDouble(mVipPackagerBean.getCardPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            double defaultKBPrice = defaultKBPriceBackup;


            // On the auto choice, the K-coin row's visibility is judged against the cheapest
            // monthly package rather than the preselected one; with the example above, 25 instead
            // of 68.
            if (isAutoChoice) {
                if (mSamllPrice != null) {
                    defaultKBPrice = mSamllPrice;
                }
            }

            initShowKb(vipPackage, dialogdd, textview_kb, defaultKBPrice, isAutoChoice);
        }

        /**
         * Lazily creates the service so every request path shares one instance.
         */
        private void checkPayMentService() {
            if (mPayMentService == null) {
                mPayMentService = new PaymentServiceImpl();
            }
        }

        /**
         * Three paths. When logged out, the K-coin row is hidden without a query. On an auto
         * choice, or when the row is already shown, the balance is fetched and both flags are
         * recomputed. Otherwise the rows are laid out again with the stored flags.
         */
        @SuppressLint("CheckResult")
        private void initShowKb(MemberOpenPageBean.VipPackageBean vipPackageBean, DialogPlus dialogPlus, TextView kbTview, double defaultPrice, boolean isAutoChoice) {
            if (!LoginController.isLogined()) {
                //初始化没有登录，就默认非K币支付
                showKb = false;
                itemForMemberPackageInfo(dialogPlus, vipPackageBean, showKb);
            } else if (isAutoChoice || showKb) {
                // Without a network it returns before any layout change, so the rows keep their
                // previous state.
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    return;
                }
                // A second login check against the user info center posts
                // SuspendLoginActivityEvent and leaves the rows unchanged.
                if (!UserInfoCenterBridge.isLogined()) {
                    //未登录 需要登录
                    BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                    return;
                }
                checkPayMentService();
                mPayMentService.currencyKBbalance()
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(myAccount -> {
                            if (myAccount == null) {
                                return;
                            }
                            // Example with balance 30, cheapest monthly price 25 and selected
                            // price 40. On the auto choice, showKb = 30 >= 25 is true, defaultMax
                            // then becomes 40, and isSupprot = 30 >= 40 is false. The K-coin row
                            // is visible but its box is hidden, and the channel row is checked.
                            double defaultMax = defaultPrice;
                            //如果自动选择，需要考虑，是否支持K币支付。
                            if (dialogPlus != null && dialogPlus.isShowing()) {
                                // Shows the formatted balance next to the K-coin row, but only
                                // while the sheet is showing.
                                kbTview.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(myAccount.balance)));

                                if (isAutoChoice) {
                                    // showKb changes only on an automatic choice. A later tap
                                    // keeps it and recomputes isSupprot against the tapped
                                    // package's price, which arrives as defaultPrice.
                                    showKb = myAccount.balance >= defaultMax;
                                    defaultMax = Double.parseDouble(mVipPackagerBean.getCardPrice());
                                }

                                isSupprot = myAccount.balance >= defaultMax;
                                itemForMemberPackageInfo(dialogPlus, vipPackageBean, showKb);
                            } else {
                                // If the balance arrives while the sheet is not showing, showKb
                                // becomes false and the layout call returns at once. Later taps
                                // then take the no-query path and keep the K-coin row hidden.
                                showKb = false;
                                itemForMemberPackageInfo(dialogPlus, vipPackageBean, showKb);
                            }
                        }, throwable -> throwable.printStackTrace());
            } else {
                // Logged in, not automatic and the row hidden: no balance query, and isSupprot
                // keeps its last value.
                itemForMemberPackageInfo(dialogPlus, vipPackageBean, showKb);
            }
        }

        /**
         * Changes nothing unless the sheet is showing. showK only sets the K-coin row's
         * visibility; whether it is usable and prechecked comes from the package type and
         * isSupprot.
         */
        private void itemForMemberPackageInfo(DialogPlus dialogPlus, MemberOpenPageBean.VipPackageBean vipPackageBean, boolean showK) {
            if (dialogPlus == null || !dialogPlus.isShowing()) {
                return;
            }
            if (showK) {
                rlKbPay.setVisibility(View.VISIBLE);
            } else {
                rlKbPay.setVisibility(View.GONE);
            }

            //cardType为2且非包月的套餐不支持K币支付
            boolean isNotSupportK = (vipPackageBean.getCardType() == 2 && vipPackageBean.getIsMonthly() == 0);
            // A cardType 2 package that is not monthly cannot use K-coins. The K-coin box is
            // unchecked and hidden, the row is made unclickable and the notice appears, leaving
            // one channel row checked.
            if (isNotSupportK) {
                rlKbPay.setClickable(false);
                textview_kb.setClickable(false);
                mKbCheckView.setChecked(false);
                mKbCheckView.setVisibility(View.GONE);
                tvNotSupport.setVisibility(View.VISIBLE);

                // Huawei builds show only the Huawei row; OPPO and every other build show only
                // WeChat. Boxes on the rows hidden here are not unchecked, which toBuyCard's
                // visibility test covers.
                if (ChannelUtils.isHuweiChanel()) {
                    rlHuaweiPay.setVisibility(View.VISIBLE);
                    mHuaweiCheckView.setChecked(true);
                    rlWxPAY.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                } else if (ChannelUtils.isOppoChannel()) {
                    rlWxPAY.setVisibility(View.VISIBLE);
                    mWxCheckView.setChecked(true);
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                } else {
                    rlWxPAY.setVisibility(View.VISIBLE);
                    mWxCheckView.setChecked(true);
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                }
            } else {
                // K-coins are allowed for this package, so the notice is hidden. isSupprot then
                // picks between the K-coin box and the channel's own box as the default.
                tvNotSupport.setVisibility(View.GONE);
                textview_kb.setClickable(true);
                // Huawei builds offer K-coins and Huawei pay only, and every other row is hidden.
                if (ChannelUtils.isHuweiChanel()) {
                    rlHuaweiPay.setVisibility(View.VISIBLE);
                    //华为渠道K币可以支付，默认选K币，反之选华为
                    if (isSupprot) {
                        //支持K币支付
                        rlKbPay.setClickable(true);
                        mKbCheckView.setVisibility(View.VISIBLE);
                        mKbCheckView.setChecked(true);
                        mHuaweiCheckView.setChecked(false);
                    } else {
                        //不支持K币支付
                        rlKbPay.setClickable(false);
                        textview_kb.setClickable(false);
                        mKbCheckView.setVisibility(View.GONE);
                        mHuaweiCheckView.setChecked(true);
                    }
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlOppoPay.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);

                } else if (ChannelUtils.isOppoChannel()) {
                    // OPPO builds offer K-coins and OPPO pay only.
                    rlOppoPay.setVisibility(View.VISIBLE);
                    if (isSupprot) {
                        //支持K币支付
                        rlKbPay.setClickable(true);
                        mKbCheckView.setVisibility(View.VISIBLE);
                        mKbCheckView.setChecked(true);
                        mOppoCheckView.setChecked(false);
                    } else {
                        //不支持K币支付
                        rlKbPay.setClickable(false);
                        textview_kb.setClickable(false);
                        mKbCheckView.setVisibility(View.GONE);
                        mOppoCheckView.setChecked(true);
                    }
                    rlHuaweiPay.setVisibility(View.GONE);
                    rlAliPay.setVisibility(View.GONE);
                    rlWxPAY.setVisibility(View.GONE);
                    rlCmbPay.setVisibility(View.GONE);
                } else {
                    // Other builds show WeChat and Alipay with Alipay unchecked, and hide and
                    // uncheck Huawei, OPPO and CMB. Every branch of this method hides the CMB row.
                    rlWxPAY.setVisibility(View.VISIBLE);
                    if (isSupprot) {
                        //支持K币支付
                        rlKbPay.setClickable(true);
                        mKbCheckView.setVisibility(View.VISIBLE);
                        mKbCheckView.setChecked(true);
                        mWxCheckView.setChecked(false);
                    } else {
                        //不支持K币支付
                        rlKbPay.setClickable(false);
                        textview_kb.setClickable(false);
                        mKbCheckView.setVisibility(View.GONE);
                        mWxCheckView.setChecked(true);
                    }
                    rlHuaweiPay.setVisibility(View.GONE);
                    mHuaweiCheckView.setChecked(false);
                    rlAliPay.setVisibility(View.VISIBLE);
                    mAliCheckView.setChecked(false);
                    rlOppoPay.setVisibility(View.GONE);
                    mOppoCheckView.setChecked(false);
                    rlCmbPay.setVisibility(View.GONE);
                    mCmbCheckView.setChecked(false);
                }
            }
        }
    }
}
