/*
 * Shows which phone, WeChat and Huawei accounts are bound to the signed-in user and lets them
 * bind, change or unbind each one. onCreate builds the presenter and asks it to verify the binding
 * state; the presenter answers through the view callbacks, and onGetBindListSuccess rebuilds the
 * three bound flags, the phone number and the change-limit days before updatePage redraws the
 * buttons. Clicks pass through a shared FastClickChecker and then branch on the stored flags into
 * presenter calls, confirmation dialogs or VerifyPhoneNumActivity. Event-bus handlers refresh the
 * data after binding or unbinding elsewhere and close the screen on login or logout.
 */
package com.ks.kaishustory.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.ModifyWeixinEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.event.UnBindEvent;
import com.ks.kaishustory.login.presenter.AccountBindPresenterImpl;
import com.ks.kaishustory.login.presenter.view.AccountBindContract;
import com.ks.kaishustory.login.ui.BindTipDialog;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.ModifyWechatUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.userinfocenter.net.LogOutConsumer;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

@Route(path = "/ks_login_center/account_bind")
public class AccountBindActivity extends BaseCommonAudioColumnActivity implements AccountBindContract.AccountBindView {

    private static final String WECHAT_LOGIN_TYPE_DESC = "wechat";
    private static final String MOBILE_LOGIN_TYPE_DESC = "mobile";
    private static final String HUAWEI_LOGIN_TYPE_DESC = "huawei";

    private TextView mTvPhoneState;
    private TextView mTvPhoneNum;

    private TextView mTvWeixinState;
    private TextView mTvHuaweiState;

    private String mBindPhoneNum;

    private boolean isWechatBound;
    private boolean isMobileBound;
    private boolean isHuaweiBound;

    private AccountBindContract.AccountBindPresenter mPresenter;

    private FastClickChecker mFastClickChecker;

    public static void startActivity(Context context, String mobile, int type) {
        Intent intent = new Intent(context, AccountBindActivity.class);
        Bundle bundle = new Bundle();
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_bind_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //保证数据是最新的
        mPresenter = new AccountBindPresenterImpl(this,this,this);
        // This runs before super.onCreate, so mPresenter exists before any base-class setup.
        // onGetBindListSuccess writes to views assigned in initContentView, so its result has to
        // arrive after that method has run.
        mPresenter.verifyChangeBindCondition();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.bind_account_show();

        mTvPhoneState = (TextView) findViewById(R.id.tv_phone_state);
        mTvPhoneState.setOnClickListener(this);
        mTvPhoneState.requestFocus();
        mTvPhoneState.requestFocusFromTouch();
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_number);

        mTvWeixinState = (TextView) findViewById(R.id.tv_weixin_state);
        mTvWeixinState.setOnClickListener(this);
        mTvWeixinState.requestFocus();
        mTvWeixinState.requestFocusFromTouch();

        mTvHuaweiState = findViewById(R.id.tv_huawei_state);
        // The Huawei row is shown only when the channel is huawei, but its button is still found
        // and wired, so mTvHuaweiState is never null.
        findViewById(R.id.rl_huawei_account).setVisibility(isHuaweiChannel() ? View.VISIBLE : View.GONE);
        mTvHuaweiState.setOnClickListener(this);

        // This field is declared further down and is used by onGetBindListSuccess to show or hide
        // the phone-change limit hint.
        tvAccountLimitDays = findViewById(R.id.tv_change_account_limit_days);
        // All three buttons are registered with one checker, and onClick drops any click it flags
        // as too fast.
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(mTvPhoneState);
        mFastClickChecker.setView(mTvWeixinState);
        mFastClickChecker.setView(mTvHuaweiState);
    }

    /**
     * limitDays is the length of the phone-change period and remainDays is the number of days left
     * before another change is allowed; both come from onGetBindListSuccess. A remainDays of 0
     * unlocks a change.
     */
    private int limitDays;
    private int remainDays;
    private TextView tvAccountLimitDays;

    private void updatePage(){
        // A phone counts as bound when the stored number is non-empty and at least 11 characters
        // long. The same test is repeated before every unbind or change decision.
        if(!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length()>=11){
            mTvPhoneNum.setText(formatPhoneShow());
            mTvPhoneState.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
            mTvPhoneState.setTextColor(Color.parseColor("#999999"));
            mTvPhoneState.setText("更换");
        }else {
            mTvPhoneNum.setText("");
            mTvPhoneState.setText("绑定");
        }
        setTextViewBindState(mTvWeixinState,isWechatBound);
        setTextViewBindState(mTvHuaweiState, isHuaweiBound);
    }

    private String formatPhoneShow() {
        try {
            // This masks the middle digits, so "13812345678" becomes "138" + "****" + "5678". A
            // shorter or null value throws inside the try, and the raw value is returned.
            return String.format("%s****%s", mBindPhoneNum.substring(0, 3), mBindPhoneNum.substring(7));
        }catch (Exception e){
            e.printStackTrace();
            return mBindPhoneNum;
        }
    }

    @Nullable
    private void setTextViewBindState(TextView textView, boolean bound) {
        if(bound){
            //已经绑定
            textView.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setText("解绑");
        }else {
            //未绑定
            textView.setBackgroundResource(R.drawable.oval_green_solid_corner_bg);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText("绑定");
        }
    }

    @Subscribe
    public void onEventNotifyBindData(NotifyChangeWithParamEvent event){
        String eventValue = event.eventValue;
        // An empty value is ignored. Otherwise the new number is shown at once, and the presenter
        // is then asked to re-verify the server state.
        if(TextUtils.isEmpty(eventValue))return;
        mBindPhoneNum = eventValue;
        updatePage();
        updateBindInfo();
    }

    @Subscribe
    public void onEventModifyWeixin(ModifyWeixinEvent event){
        // This hands off to the WeChat modify helper; onDestroy clears the helper's static
        // activity reference.
        ModifyWechatUtils.weChatModify(this, null);
    }

    @Subscribe
    public void onEventUnBind(UnBindEvent event) {
        mPresenter.verifyChangeBindCondition();
    }

    @Subscribe
    public void onEventLogOut(LoginOrOutEvent loginOrOutEvent) {
        // Any login or logout makes this account's bindings stale, so the screen closes.
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (mFastClickChecker.isFastClick(view)) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tv_phone_state) {  // 绑定或更换手机号
            onClickBindPhoneNumEvent();

        } else if (i == R.id.tv_weixin_state) {  // 绑定或更换微信号
            onClickBindWeChatEvent();
        } else if (i == R.id.tv_huawei_state) {  // 绑定或更换华为ID
            onClickBindHuaweiEvent();
        }
    }

    private void onClickBindHuaweiEvent() {
        // Unbound: the presenter starts the Huawei bind. Bound with a phone: the unbind
        // confirmation of type 4 is shown. Bound without a phone: a tip dialog is shown, since no
        // other login would remain.
        if(isHuaweiBound){//已经华为绑定
            if(!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length()>=11){//已经绑定手机号
                showVerifyDialog(4);
            }else {
                showBindPhoneDialog(4);
            }
        }else {//未绑定华为
            mPresenter.bindHuawei();
        }
    }


    //修改手机号
    private void onClickBindPhoneNumEvent() {
        AnalysisBehaviorPointRecoder.bind_account_click_bind("手机号");
        if(!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length()>=11){//已经绑定手机号
            // With limitDays 30 and remainDays 12, the toast tells the user that one change is
            // allowed every 30 days and that they should try again in 12 days. Only remainDays 0
            // opens the old-phone verification with type 2.
            if(remainDays == 0){
                //剩余时间为0
                VerifyPhoneNumActivity.startActivity(this, mBindPhoneNum, AFTER_PHONE_BIND_MODIFY_WEIXIN_TYPE);
            }else {
                //剩余时间不为0
                ToastUtil.showMessage(String.format("每%s天只可以更换一次手机号，请在%s天后再进行更换",limitDays,remainDays));
            }
        }else {//未绑定手机号
            // With no phone bound, this starts a bind flow that is not forced.
            ForceBindMobileActivity.notForcebindMobile(this);
        }
    }

    //绑定或者更换微信号
    private void onClickBindWeChatEvent() {
        AnalysisBehaviorPointRecoder.bind_account_click_bind("微信");
        // This follows the same three-way choice as the Huawei button, using type 3.
        if(isWechatBound){//已经微信绑定
            if(!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length()>=11){//已经绑定手机号
                showVerifyDialog(3);
            }else {
                showBindPhoneDialog(3);
            }
        }else {//未绑定微信
            weChatBind();
        }
    }


    /**
     * Explains that the account cannot be unbound without a phone. The layout text is used as a
     * format string, with "微信号" filled in for type 3 and "华为账号" for any other type. The dialog
     * cannot be cancelled, and only the OK button dismisses it.
     */
    public void showBindPhoneDialog(int modifyType) {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_bind_phone_content))
                .setExpanded(false).setCancelable(false).setGravity(Gravity.CENTER).setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.tv_ok) {   //好的
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }).create();
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content_first);
        if (tv_content != null) {
            tv_content.setText(String.format(tv_content.getText().toString(), modifyType == 3 ? "微信号" : "华为账号"));
        }
        dialog.show();
    }

    /**
     * Confirms a change or unbind. The header and body text depend on modifyType (2 is phone, 3 is
     * WeChat, 4 is Huawei), and any other value keeps the layout's default text. Confirming
     * dismisses the dialog and opens VerifyPhoneNumActivity with the same type.
     */
    public void showVerifyDialog(int modifyType){
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_verify_content))
                .setExpanded(false).setCancelable(false).setGravity(Gravity.CENTER).setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent).setCancelable(false).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.tv_cancel) {   //取消
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else if (id == R.id.tv_ok) {   //确定
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The verification screen receives the stored phone number and the
                            // type, so it can tell which binding is being changed.
                            VerifyPhoneNumActivity.startActivity(AccountBindActivity.this, mBindPhoneNum, modifyType);
                        }
                    }
                }).create();
        TextView tvHeader = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tvContentFirst = (TextView) dialog.findViewById(R.id.tv_content_first);
        if(modifyType == 2){
            tvHeader.setText("更换手机号，请先验证旧手机号");
            tvContentFirst.setText("如旧手机号已不可用，可联系客服");
        }else if(modifyType == 3){
            tvHeader.setText("确定要解绑微信？");
            tvContentFirst.setText(String.format("解绑后，将无法使用微信号快捷登录\n您可用手机号%s继续登录",formatPhoneShow()));
        }else if(modifyType == 4){
            tvHeader.setText("确定要解绑华为？");
            tvContentFirst.setText(String.format("解绑后，将无法使用华为号快捷登录\n您可用手机号%s继续登录",formatPhoneShow()));
        }
        dialog.show();
    }


    private void weChatBind() {
        mPresenter.weChatBind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.bind_account_back();
        // This drops the static activity reference held by ModifyWechatUtils, so it does not
        // outlive this screen.
        ModifyWechatUtils.clearStaticAcitivity();
    }

    @Override
    public void onBindSuccess() {
        ToastUtil.showMessage("绑定成功");
        mPresenter.verifyChangeBindCondition();
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mBindPhoneNum));
    }

    @Override
    public void onBindError(@Nullable String message) {
        // A null or empty error shows nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showMessage(message);
        }

    }

    @Override
    public void onGetBindListSuccess(AccountInfo info) {
        // The flags and number are reset before the scan, so an account missing from the list
        // shows as unbound. An empty list leaves all three unbound, and a repeated type lets the
        // later entry win.
        isMobileBound = false;
        mBindPhoneNum = null;
        isHuaweiBound = false;
        isWechatBound = false;
        List<AccountInfo.AccountsBean> accountsBeans = info.getAccounts();
        for (AccountInfo.AccountsBean accountsBean : accountsBeans) {
            String loginTypeDesc = accountsBean.getLoginTypeDesc();
            //绑定手机号
            if (MOBILE_LOGIN_TYPE_DESC.equals(loginTypeDesc)) {
                // The matching account bean is kept as the button's tag.
                mTvPhoneState.setTag(accountsBean);
                mBindPhoneNum = accountsBean.getLoginName();
                isMobileBound = true;
            }
            //绑定微信
            else if (WECHAT_LOGIN_TYPE_DESC.equals(loginTypeDesc)) {
                mTvWeixinState.setTag(accountsBean);
                isWechatBound = true;
            }
            //绑定华为
            else if (HUAWEI_LOGIN_TYPE_DESC.equals(loginTypeDesc)) {
                mTvHuaweiState.setTag(accountsBean);
                isHuaweiBound = true;
            }
        }
        limitDays = info.getChangeAccountLimitDays();
        remainDays = info.getAllowChangeSurplusDays();
        // The limit hint appears only when a phone is bound and both day counts are positive. For
        // example, limitDays 30 and remainDays 0 hide it.
        if(isMobileBound && limitDays > 0 && remainDays > 0){
            tvAccountLimitDays.setVisibility(View.VISIBLE);
            tvAccountLimitDays.setText(String.format("每%s天，只可以更换一次手机号",limitDays));
        }else {
            tvAccountLimitDays.setVisibility(View.GONE);
        }
        updatePage();
    }

    @Override
    public void showLoadingDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDlg() {
        dismissLoadingDialog();
    }

    @Override
    public void updateBindInfo() {
        mPresenter.verifyChangeBindCondition();
    }

    @Override
    public void onCheckBindConditionSuccess(String bindAccount, String bindType) {
        // The tip dialog is built for the bind type. Confirming it calls bindAccount with the type
        // first and the account second.
        BindTipDialog dialog = new BindTipDialog(bindType);
        dialog.show(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.bindAccount(bindType,bindAccount);
            }
        });
    }

    @Override
    public void logOut(String errMsg) {
        ToastUtil.showMessage(errMsg);
        // The error is shown first, and then the session is logged off and a new token is
        // generated.
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
    }

    private boolean isHuaweiChannel() {
        // The channel is lower-cased, so "HUAWEI" and "Huawei" both match.
        String channel = ChannelUtils.getUmengChannel().toLowerCase();
        return "huawei".equals(channel);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "bind-account";
    }


    @Override
    protected String getTitleName() {
        return "账号绑定";
    }

    @Override
    protected String getUmPageName() {
        return "账号绑定";
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    /**
     * These are type codes. Type 2 is passed for a phone change in onClickBindPhoneNumEvent and is
     * also matched by showVerifyDialog, while WeChat and Huawei use the literals 3 and 4.
     */
    public static final int SINGLE_PHONE_BIND_TYPE = 1;
    public static final int AFTER_PHONE_BIND_MODIFY_WEIXIN_TYPE = 2;
}
