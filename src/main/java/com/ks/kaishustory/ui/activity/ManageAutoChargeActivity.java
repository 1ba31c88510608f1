/*
 * Runs the screen where a member checks and changes automatic membership renewal. Each onResume
 * asks the presenter for the renewal record. onGetAutoChargeInfo then shows either the not-opened
 * panel or the opened panel, and for the not-opened case it also requests the rights list. Open
 * and cancel both go through presenter.openOrCancelMember with flag 1 or 2, and the outcome comes
 * back in onOpenOrCancelResult. That method then refreshes the record or finishes, and posts a
 * ManageAutoChargeResultEvent on the bus. The product id, base card id and open channel are shared
 * state: they come from the intent first and are overwritten by each server record.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.member.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.bean.member.MemberAutoChargeRightBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;
import com.ks.kaishustory.event.ManageAutoChargeResultEvent;
import com.ks.kaishustory.presenter.MemberAutoChargePresenter;
import com.ks.kaishustory.presenter.view.IMemberAutoChargeView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberAutoChargeRightsAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ksjgs.app.libmedia.utils.StringUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理自动续费
 */

@Route(path = "/ks_member_center/manage_auto_charge")
public class ManageAutoChargeActivity extends BaseCommonAudioColumnActivity implements IMemberAutoChargeView {
    //获取是否开通自动续费的信息
    public static final int GET_AUTO_INFO_PARAM_FLAG = 0;
    //开通自动续费参数 0、无  1、开  2、关
    public static final int OPEN_PARAM_FLAG = 1;
    //取消自动续费参数
    public static final int CANCEL_PARAM_FLAG = 2;
    //获取自动续费权益参数
    public static final int GET_AUTO_RIGHTS_PARAM_FLAG = 3;
    /**
     * Starts from the "productId" extra (0 when absent) and is replaced by the record's product
     * id. Open and cancel requests send this value.
     */
    private int mProductId;
    /**
     * Stays null until a response carries a monthly record. While it is empty, the open and cancel
     * buttons send nothing.
     */
    private String mOpenChannel;
    /**
     * Sent with every rights request. It comes first from the "baseCardId" extra and later from
     * the record's basic card id.
     */
    private int mBaseCardId;
    /**
     * Compared with mOpenChannel to decide whether renewal was opened on this platform and so can
     * be handled here.
     */
    public static final String CURRENT_PLATFORM_FOR_CHANNEL = "android";

    /**
     * One list shared by the page adapter and the dialog adapter. onGetAutoChargeRights refills it
     * in place, so both adapters see new rights after a notify.
     */
    private List<MemberAutoChargeRightBean.RightsBean> mRightsData = new ArrayList<>();

    private MemberAutoChargeRightsAdapter mRightAdapter;//权益列表适配器
    private MemberAutoChargePresenter presenter;
    /**
     * Built anew on each cancel click, over the same mRightsData list as the page adapter.
     */
    private MemberAutoChargeRightsAdapter mDialogRightAdapter;//取消续费弹框的权益列表适配器

    /**
     * Exactly one of the two containers is made visible once a record arrives; before that the
     * layout defaults apply.
     */
    private LinearLayout mOpenContainer;
    private LinearLayout mOpenedContainer;
    private GridView mGridView;

    private TextView mStatus;

    //开通View
    private TextView mOpenBtn;
    //已开通和未开通的View
    private TextView mCancleBtn;
    private TextView mChargeProtocol;
    private TextView mChargeProblem;

    //已开通的VIEW
    private TextView mCostPrice;
    private TextView mCurrentPrice;
    private TextView mDueDate;
    private TextView mPayChannel;

    /**
     * Only binds views, click listeners and the presenter. The first info request is sent from
     * onResume, which runs after this.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.auto_charge_manage_show();
        showLoadingDialog();

        // Both extras default to 0 and act only as starting values until the server record
        // replaces them.
        mBaseCardId = getIntent().getIntExtra("baseCardId", 0);
        mProductId = getIntent().getIntExtra("productId", 0);

        mStatus = findViewById(R.id.tv_status);
        mOpenBtn = findViewById(R.id.tv_manage_charge_open_auto_charge);
        mOpenBtn.setOnClickListener(this);
        mCancleBtn = findViewById(R.id.tv_auto_charge_cancel);
        mCancleBtn.setOnClickListener(this);
        mChargeProtocol = findViewById(R.id.tv_auto_charge_service_protocol);
        mChargeProtocol.setOnClickListener(this);
        mChargeProblem = findViewById(R.id.tv_auto_charge_service_problem);
        mChargeProblem.setOnClickListener(this);
        mCostPrice = findViewById(R.id.tv_cost_price);
        mCurrentPrice = findViewById(R.id.tv_current_price);
        mDueDate = findViewById(R.id.tv_due_date);
        mPayChannel = findViewById(R.id.tv_paychannel);
        mOpenContainer = findViewById(R.id.ll_to_open);
        mOpenedContainer = findViewById(R.id.ll_opened);
        mGridView = findViewById(R.id.gv_right);

        // The presenter is created after the listeners are set, but the listeners use it only when
        // clicked, and onResume needs it to exist.
        presenter = new MemberAutoChargePresenter(this, this);
    }

    /**
     * Does nothing when context is null, so callers may pass an unchecked context.
     */
    public static void startActivity(Context context, int baseCardId, int productId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ManageAutoChargeActivity.class);
        intent.putExtra("baseCardId", baseCardId);
        intent.putExtra("productId", productId);
        // The application context is not an Activity, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK to open a task.
        if (context instanceof KaishuApplication) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    //获取会员自动续费情况
    @Override
    public void onGetAutoChargeInfo(MemberAutoChargeInfoBean autoChargeInfoBean) {
        // Every info response clears the loading dialog and any network error page before the
        // views are updated.
        dismissLoadingDialog();
        removeNetworkErrorPage();

        // Without a monthly record, only a toast is shown; ids, channel and visible panels keep
        // their earlier values.
        if (autoChargeInfoBean.getUserMonthlyRecord() != null) {
            //更新记录中的商品ID
            mProductId = autoChargeInfoBean.getUserMonthlyRecord().getProductId();
            //更新记录中的商品母卡ID
            mBaseCardId = autoChargeInfoBean.getUserMonthlyRecord().getBasicCardId();
            //更新记录中自动续费开通方式
            mOpenChannel = autoChargeInfoBean.getUserMonthlyRecord().getChannel();
            //开通状态 1、已开通  2、未开通  3、扣费失败
            if (autoChargeInfoBean.getOpenStatus() == 2) {
                //未开通状态
                mOpenedContainer.setVisibility(View.GONE);
                mOpenContainer.setVisibility(View.VISIBLE);
                mStatus.setText("未开通");

                // A fresh non-dialog adapter is bound to the grid, empty or holding old rights,
                // and the request on the next line fills it later through onGetAutoChargeRights.
                mRightAdapter = new MemberAutoChargeRightsAdapter(this, mRightsData, false);
                mGridView.setAdapter(mRightAdapter);
                presenter.getAutoChargeRights(mBaseCardId, GET_AUTO_RIGHTS_PARAM_FLAG);
            } else {
                mOpenedContainer.setVisibility(View.VISIBLE);
                mOpenContainer.setVisibility(View.GONE);
                // Current price and market price use the same string resource as their format.
                mCurrentPrice.setText(String.format(getString(R.string.default_d_yuan), autoChargeInfoBean.getUserMonthlyRecord().getPrice()));
                mCostPrice.setText(String.format(getString(R.string.default_d_yuan), autoChargeInfoBean.getUserMonthlyRecord().getMarketPrice()));
                // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags, so the market
                // price shows crossed out beside the current price.
                mCostPrice.getPaint().setFlags(mCostPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                //ios没有下次扣款时间
                if (!TextUtils.isEmpty(mOpenChannel)) {
                    if (ManageAutoChargeActivity.CURRENT_PLATFORM_FOR_CHANNEL.equals(mOpenChannel)) {
                        mDueDate.setText(StringUtils.formatDate(autoChargeInfoBean.getUserMonthlyRecord().getNextPayTime()));
                    } else if ("ios".equals(mOpenChannel)) {
                        mDueDate.setText("--");
                    } else {
                        mDueDate.setText(StringUtils.formatDate(autoChargeInfoBean.getUserMonthlyRecord().getNextPayTime()));
                    }
                } else {
                    mDueDate.setText(StringUtils.formatDate(autoChargeInfoBean.getUserMonthlyRecord().getNextPayTime()));
                }
                // Status 3 shows a failed charge and overwrites the due date set above with "--".
                // Any status other than 1 or 3 in this branch leaves the status text as it was.
                if (autoChargeInfoBean.getOpenStatus() == MANAGE_AUTO_CHARGE_STATUS_CHARGEBACK_FAIL) {
                    mStatus.setText("扣费失败");
                    mDueDate.setText("--");
                } else if (autoChargeInfoBean.getOpenStatus() == MANAGE_AUTO_CHARGE_STATUS_OPENED) {
                    //已开通状态
                    mStatus.setText("已开通");
                }
                // The pay type string from the record is shown unchanged.
                mPayChannel.setText(autoChargeInfoBean.getUserMonthlyRecord().getPayType());
            }
        } else {
            ToastUtil.showMessage("数据错误");
        }
    }

    /**
     * Status codes from the info response. The not-opened check above compares with the literal 2
     * rather than MANAGE_AUTO_CHARGE_STATUS_NOT_OPEN.
     */
    public static final int MANAGE_AUTO_CHARGE_STATUS_OPENED = 1; //开通状态  已开通
    public static final int MANAGE_AUTO_CHARGE_STATUS_NOT_OPEN = 2; //开通状态  未开通
    public static final int MANAGE_AUTO_CHARGE_STATUS_CHARGEBACK_FAIL = 3; //开通状态  扣款失败

    //开通失败，取消失败
    @Override
    public void onShowError(int type) {
        // The loader is always dismissed, but a toast appears only for the open and cancel types;
        // other types fail silently.
        dismissLoadingDialog();
        if (type == OPEN_PARAM_FLAG) {
            ToastUtil.showMessage("开通失败");
        } else if (type == CANCEL_PARAM_FLAG) {
            ToastUtil.showMessage("取消失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Without a network, every click, including the protocol and FAQ links, stops here and
        // super.onClick is not reached.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            ToastUtil.showMessage("无网络，请检查网络设置");
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.tv_manage_charge_open_auto_charge) {
            AnalysisBehaviorPointRecoder.auto_charge_manage_button_click("fee_auto_open");
            // Only an "android" channel sends the open request, with a loading dialog shown. "ios"
            // and every other non-empty channel get a toast, and an empty channel does nothing
            // beyond the analytics event.
            if (!TextUtils.isEmpty(mOpenChannel)) {
                if (CURRENT_PLATFORM_FOR_CHANNEL.equals(mOpenChannel)) {
                    showLoadingDialog();
                    // The outcome arrives in onOpenOrCancelResult with type OPEN_PARAM_FLAG, or in
                    // onShowError on failure.
                    presenter.openOrCancelMember(mProductId, OPEN_PARAM_FLAG);
                } else {
                    if ("ios".equals(mOpenChannel)) {
                        ToastUtil.showMessage(getString(R.string.auto_manage_charge_cancel_fail_on_ios_platform));
                    } else {
                        ToastUtil.showMessage(getString(R.string.auto_manage_charge_cancel_fail_on_h5_platform));
                    }
                }
            }
        } else if (viewId == R.id.tv_auto_charge_cancel) {
            onCancelAutoChargeClick();
        } else if (viewId == R.id.tv_auto_charge_service_protocol) {
            KsRouterHelper.commonWebView("自动续费服务协议", HttpRequestHelper.getMemberAutoChargeProtocolUrl());
        } else if (viewId == R.id.tv_auto_charge_service_problem) {
            KsRouterHelper.commonWebView("自动续费常见问题", HttpRequestHelper.getMemberProblemUrl());
        }
        // Every click that passes the network check is also passed to the base class, whichever
        // view it came from.
        super.onClick(v);
    }

    //取消自动续费按钮点击
    private void onCancelAutoChargeClick() {
        AnalysisBehaviorPointRecoder.auto_charge_manage_button_click("fee_auto_cancel");
        // An empty channel does nothing beyond the analytics event. Any non-"ios" channel,
        // "android" or web, may cancel here.
        if (!TextUtils.isEmpty(mOpenChannel)) {
            if (!"ios".equals(mOpenChannel)) {
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_show();
                // The rights request runs before the dialog adapter exists. Once
                // mDialogRightAdapter is assigned, a later onGetAutoChargeRights notifies it and
                // the dialog grid fills.
                presenter.getAutoChargeRights(mBaseCardId, GET_AUTO_RIGHTS_PARAM_FLAG);
                mDialogRightAdapter = new MemberAutoChargeRightsAdapter(this, mRightsData, true);
                // Confirming sends the cancel request with flag 2. No loading dialog is shown for
                // it, and the result reaches onOpenOrCancelResult or onShowError.
                View.OnClickListener listener = view -> presenter.openOrCancelMember(mProductId, CANCEL_PARAM_FLAG);
                showCommonDialogForCancelAutoCharge(mDialogRightAdapter, this, listener, null);
            } else {
                //ios开通的无法在此取消
                ToastUtil.showMessage(getString(R.string.auto_manage_charge_cancel_fail_on_ios_platform));
            }
        }
    }


    //取消自动续费弹框
    public static void showCommonDialogForCancelAutoCharge(MemberAutoChargeRightsAdapter rightsAdapter, @NonNull Activity activity, @NonNull View.OnClickListener onListener, View.OnClickListener onDismissListener) {
        // A null adapter means no dialog is shown and the listeners never run.
        if (rightsAdapter == null) {
            return;
        }

        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_common_tip_for_cancel_auto_charge);
        // The dialog is not cancelable, so it closes only through the close icon or one of its two
        // buttons.
        final DialogPlus dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(viewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(20.0F), 0, DeviceUtils.dp2px(20.0F), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        // Each click dismisses the dialog first, then routes by view id. Confirm logs "cancel" and
        // runs onListener. Cancel only logs "no_cancel". Close logs and runs onDismissListener
        // when it is set; this activity passes null.
        View.OnClickListener clickListener = v -> {
            dialogPlus.dismiss();
            int viewId = v.getId();
            if (viewId == R.id.tv_make_sure) {
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("cancel");
                if (onListener != null) {
                    onListener.onClick(v);
                }
            } else if (viewId == R.id.tv_cancel) {
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("no_cancel");
            } else if (viewId == R.id.iv_close) {
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_close();
                if (onDismissListener != null) {
                    onDismissListener.onClick(v);
                }
            }
        };
        viewHolder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(clickListener);
        // The dialog's own grid gets the supplied adapter, so rights filled into its list later
        // show up without rebuilding the dialog.
        GridView gridView = (GridView) viewHolder.getInflatedView().findViewById(R.id.gv_right);
        gridView.setAdapter(rightsAdapter);
        TextView makeSure = (TextView) viewHolder.getInflatedView().findViewById(R.id.tv_make_sure);
        TextView cancel = (TextView) viewHolder.getInflatedView().findViewById(R.id.tv_cancel);
        makeSure.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        dialogPlus.show();
    }

    @Override
    public void onGetAutoChargeRights(MemberAutoChargeRightBean rightsBean) {
        // Clearing and refilling the shared list in place keeps both adapters pointing at current
        // data. Each adapter that exists is then notified.
        mRightsData.clear();
        mRightsData.addAll(rightsBean.getRights());
        if (mRightAdapter != null) {
            mRightAdapter.notifyDataSetChanged();
        }
        if (mDialogRightAdapter != null) {
            mDialogRightAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCancelAutoCharge() {

    }

    @Override
    public void onOpenOrCancelResult(int type, MemberAutoChargeCallbackResult result) {
        // After a cancel, a success dialog opens 600 ms later through the grid view's handler.
        // Both of its buttons run the same listener. The two messages differ only in the second
        // sentence, chosen by isHwMonthly.
        if (type == CANCEL_PARAM_FLAG) {
            //取消自动续费成功弹框
            View.OnClickListener listener = view -> {
                // For an isHwMonthly result, closing the dialog finishes the screen. Otherwise a
                // loading dialog is shown and the renewal record is fetched again.
                if (result != null && result.isHwMonthly()) {
                    finish();
                } else {
                    showLoadingDialog();
                    presenter.getAutoChargeInfo(GET_AUTO_INFO_PARAM_FLAG);
                }
            };
            if (result != null && result.isHwMonthly()) {
                mGridView.postDelayed(() -> DialogFactory.showCommonDialogForOpenMember("你已成功取消自动续费服务",
                        "从现在起，你的账号将不再自动续费。会员到期后，你可通过会员购买页再次开通自动续费服务。",
                        getString(R.string.member_open_page_open_fail_is_account_sealed_commit),
                        ManageAutoChargeActivity.this,
                        listener, listener), 600);
            } else {
                mGridView.postDelayed(() -> DialogFactory.showCommonDialogForOpenMember("你已成功取消自动续费服务",
                        "从现在起，你的账号将不再自动续费。会员到期后，可以尝试手动购买会员，或重新开启自动续费服务。",
                        getString(R.string.member_open_page_open_fail_is_account_sealed_commit),
                        ManageAutoChargeActivity.this,
                        listener, listener), 600);
            }
        } else {
            //如果是微信app方式开通自动续费
            IWXAPI msgApi = WXAPIFactory.createWXAPI(KaishuApplication.getContext(), "WECHAT_APP_ID_PLACEHOLDER");
            // 判断是否安装微信
            if (!msgApi.isWXAppInstalled()) {
                ToastUtil.showMessage("请安装微信客户端");
                // This early return skips the info refresh and the bus event below.
                return;
            }
            // 判断微信版本是否支持api
            int supportApi = msgApi.getWXAppSupportAPI();
            boolean isOpenWebLaunchWXApi = false;
            if (supportApi >= 570425345) {
                isOpenWebLaunchWXApi = true;
            }
            if (isOpenWebLaunchWXApi) {
                // With no result or no contract URL, no request goes to WeChat, but the info
                // refresh and the bus event still run.
                if (result != null && result.getContractUrl() != null) {
                    OpenWebview.Req req = new OpenWebview.Req();
                    req.url = result.getContractUrl();
                    msgApi.sendReq(req);
                }
            } else {
                ToastUtil.showMessage("请更新微信客户端");
                // Like the install check, this return skips the refresh and the bus event.
                return;
            }
            // The refresh runs without a loading dialog; onResume fetches again when the user
            // comes back from WeChat.
            presenter.getAutoChargeInfo(GET_AUTO_INFO_PARAM_FLAG);
        }
        // Reached after every cancel result and after an open result that passed both WeChat
        // checks.
        BusProvider.getInstance().post(new ManageAutoChargeResultEvent());
    }

    @Override
    public void onShowNoNetView() {
        dismissLoadingDialog();
        // The error page's retry sends only the info request; the rights follow from
        // onGetAutoChargeInfo if the status is not opened.
        showNetworkErrorPage(view -> presenter.getAutoChargeInfo(GET_AUTO_INFO_PARAM_FLAG));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_auto_charge;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_fee_manage";
    }

    @Override
    protected String getTitleName() {
        return "管理自动续费";
    }

    @Override
    protected String getUmPageName() {
        return "管理自动续费";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    //每次回到页面时刷新一次状态
    @Override
    protected void onResume() {
        // Every return to the screen fetches the record again, so changes made while it was
        // hidden, such as in the WeChat contract page, show up here.
        super.onResume();
        // Any loading dialog still open is closed, and this fetch runs without one.
        dismissLoadingDialog();
        presenter.getAutoChargeInfo(GET_AUTO_INFO_PARAM_FLAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back analytics event is logged on every destroy, after the base class has torn down.
        AnalysisBehaviorPointRecoder.auto_charge_manage_back();
    }
}
