/*
 * Runs the phone-number login screen, which takes a mobile number and SMS code and also offers
 * WeChat and Huawei sign-in. Each of these is handed to a LoginPresenterImpl, which answers
 * through the LoginContract.LoginView callbacks further down. One shared click listener routes the
 * buttons, and onTimerTick and onTimerFinish drive the countdown shown on the get-code button. The
 * page is registered on the event bus from onCreate until onDestroy. It closes on a log-in
 * LoginOrOutEvent or an AccountBindSuccessEvent, and posts LoginCancelEvent on back and
 * LoginSkipEvent on skip, success and destroy.
 */
package com.ks.kaishustory.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.presenter.LoginPresenterImpl;
import com.ks.kaishustory.login.presenter.view.LoginContract;
import com.ks.kaishustory.login.ui.service.LoginBgIntentService;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksutils.KeyboardUtils;
import com.ks.userinfocenter.event.GetuieLoginEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * desc: 手机登陆页
 */
@Route(path = "/ks_login_center/login_by_phone")
public class LoginByPhoneActivity extends KSAbstractActivity implements LoginContract.LoginView {
    /**
     * Intent extra key carrying the login type; both static launchers write it and onCreate reads
     * it back with 0 as the default.
     */
    private static final String KEY_LOGIN_TYPE = "logintype";
    private EditText etMobile;
    private EditText etValidateCode;
    /**
     * Shared by every clickable entry set up in initView. A tap that CommonUtils.isFastClick flags
     * is dropped, so a double tap cannot fire two presenter requests. The two WeChat buttons and
     * the two Huawei entries each reach the same presenter call.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            int view_id = v.getId();
            if (view_id == R.id.tv_weixinlogin_normal || view_id == R.id.tv_weixinlogin_huawei_channel) {// 微信登录（普通渠道与华为渠道）
                AnalysisBehaviorPointRecoder.login_wechat();
                loginPresenter.doWechatAuthAndLogin(LoginByPhoneActivity.this);

            } else if (view_id == R.id.tv_huaweilogin) {
                AnalysisBehaviorPointRecoder.login_huawei();
                loginPresenter.doHuaweiAuthAndLogin(LoginByPhoneActivity.this);

            } else if (view_id == R.id.tv_protocol) {
                KsRouterHelper.simpleWebView("用户服务协议","https://agreement.example/user-service");
            } else if (view_id == R.id.tv_privacy_protocol) {
                KsRouterHelper.simpleWebView("用户隐私协议",HttpRequestHelper.getUserProvacyURL());
            } else if (view_id == R.id.tv_validate_code) {
                AnalysisBehaviorPointRecoder.login_get_smscode();
                // The raw text is passed unchecked; any validation of the number is left to the
                // presenter.
                loginPresenter.getValidateCode(etMobile.getText().toString());
            } else if (view_id == R.id.tv_login) {
                AnalysisBehaviorPointRecoder.loginlogin();
                login();
            } else if (view_id == R.id.llayout_elogin_huawei) {
                AnalysisBehaviorPointRecoder.login_huawei();
                loginPresenter.doHuaweiAuthAndLogin(LoginByPhoneActivity.this);
            } else if (view_id == R.id.llayout_elogin_phone) {
                // 手机号登录入口不做处理

            } else if (view_id == R.id.llayout_elogin_wechat) {
                AnalysisBehaviorPointRecoder.login_wechat();
                loginPresenter.doWechatAuthAndLogin(LoginByPhoneActivity.this);
            }
        }
    };


    /**
     * Built in the field initializer with this activity as both context and view, so it exists
     * before onCreate runs.
     */
    private LoginContract.LoginPresenter loginPresenter = new LoginPresenterImpl(this, this);

    private TextView tv_login;

    private TextView tvWeixinloginNormalChannel, tvWeixinLoginHuaweiChannel;

    private TextView tvHuaweilogin;

    private TextView tvLoginTitle;
    private TextView tvLoginSubtitle;

    private SimpleDraweeView loginHeadIcon;

    /**
     * Preference key for the last mobile number that logged in successfully: onLoginSuccess writes
     * it and initView reads it to prefill the field.
     */
    private final String STRLOGINPHONE = "strloginphone";

    /**
     * Forwarded to the presenter for the login tips; a value of 5 relabels the login button.
     */
    public int loginType;
    /**
     * True only when opened through openLoginGotoMain. It shows a skip button, hides back, and
     * sends the user to main tab 0 after login or skip.
     */
    private boolean isGotoMain;


    public static void startActivity(Context context, int loginType) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra(KEY_LOGIN_TYPE, loginType);
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling activity task to join.
        if (context instanceof KaishuApplication) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        context.startActivity(intent);

    }

    /**
     * Opens the page with login type 0 and the isGoToMain flag, so initView swaps the back arrow
     * for a skip button.
     */
    public static void openLoginGotoMain(Context context) {//跳转至首页时

        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra(KEY_LOGIN_TYPE, 0);
        if (context instanceof KaishuApplication) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isGoToMain", true);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //清除需要重新登录的标记
        SPUtils.put("tag_need_relogin",false);
        // loginType is read before super.onCreate and before getLoginTips, both of which depend on
        // it being set: initView compares it with 5, and getLoginTips sends it to the presenter.
        loginType = getIntent().getIntExtra(KEY_LOGIN_TYPE, 0);
        super.onCreate(savedInstanceState);
        // Registration has to happen here for the @Subscribe handlers to receive events; onDestroy
        // undoes it.
        BusProvider.getInstance().register(this);
        getLoginTips();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted only after the normal back handling. Skip and successful login post
        // LoginSkipEvent instead, so listeners can tell a cancel apart.
        BusProvider.getInstance().post(new LoginCancelEvent());

    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // A log-in's event (userid "-1") closes this page; a log-out's, with the user's id, doesn't.
        if (!"-1".equals(event.userid)) {
            return;
        }
        dismissLoadingDialog();
        finish();
    }

    @Subscribe
    public void onGetuiELoginEvent(GetuieLoginEvent event) {
        // An empty mobile leaves the saved phone number untouched, because onLoginSuccess only
        // stores a non-empty one. The 2 is recorded as the login platform.
        onLoginSuccess(event.getMasterUser(), "", 2);
    }

    @Override
    public void onDestroy() {


        // Clears the open-page flag first, before the base class tears down.
        LoginController.setLoginPageOpen(false);

        super.onDestroy();
        dismissLoadingDialog();
        // Posted on every destroy, so listeners receive it again even after a success or skip has
        // already posted one.
        BusProvider.getInstance().post(new LoginSkipEvent());
        BusProvider.getInstance().unregister(this);
        if (time != null) {
            time.cancel();
            time = null;

        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        isGotoMain = getIntent().getBooleanExtra("isGoToMain", false);

        etMobile = (EditText) findViewById(R.id.et_login_mobile);
        // Returning false lets the normal touch handling (focus and cursor placement) continue
        // after focus-in-touch mode is turned on.
        etMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸手机号输入框
                LoginByPhoneActivity.this.etMobile.setFocusableInTouchMode(true);

                return false;
            }
        });
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //监听焦点切换
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点显示光标，失去获取焦点隐藏光标
                etMobile.setCursorVisible(hasFocus);
            }
        });
        etValidateCode = (EditText) findViewById(R.id.et_validate_code);
        etValidateCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸验证码输入框
                LoginByPhoneActivity.this.etValidateCode.setFocusableInTouchMode(true);
                return false;
            }
        });
        View v_divier = findViewById(R.id.v_divider);


        loginHeadIcon = findViewById(R.id.login_head_icon);
        tvLoginTitle = findViewById(R.id.tv_logintitle);
        tvLoginSubtitle = findViewById(R.id.tv_loginsubtitle);
        tvWeixinloginNormalChannel = (TextView) findViewById(R.id.tv_weixinlogin_normal);
        tvWeixinLoginHuaweiChannel = (TextView) findViewById(R.id.tv_weixinlogin_huawei_channel);
        tvHuaweilogin = (TextView) findViewById(R.id.tv_huaweilogin);

        TextView tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setText(Html.fromHtml("<u>《用户服务协议》</u>"));
        TextView tv_privacy_protocol = findViewById(R.id.tv_privacy_protocol);
        tv_privacy_protocol.setText(Html.fromHtml("<u>《用户隐私协议》</u>"));
        findViewById(R.id.tv_protocol).setOnClickListener(clickListener);
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(clickListener);

        llayoutEloginHuawei = findViewById(R.id.llayout_elogin_huawei);
        llayoutEloginPhone = findViewById(R.id.llayout_elogin_phone);
        llayoutEloginWechat = findViewById(R.id.llayout_elogin_wechat);
        llayoutEloginHuawei.setOnClickListener(clickListener);
        llayoutEloginPhone.setOnClickListener(clickListener);
        llayoutEloginWechat.setOnClickListener(clickListener);
        // Prefills the last successful number and puts the cursor at its end; an empty stored
        // value leaves the field as laid out.
        String loginMobile = (String) SPUtils.get(STRLOGINPHONE, "");
        if (!TextUtils.isEmpty(loginMobile)) {
            etMobile.setText(loginMobile);
            etMobile.setCursorVisible(true);
            etMobile.setFocusableInTouchMode(true);
            etMobile.setSelection(loginMobile.length());
        }
        v_divier.setVisibility(View.GONE);
        tv_login = (TextView) findViewById(R.id.tv_login);
        // Login type 5 only changes the button label; the login request itself is the same.
        if (5 == loginType) {
            tv_login.setText("登录收集每日知识卡");
        }
        tv_login.setOnClickListener(clickListener);
        tvGetValidateCode = (Button) findViewById(R.id.tv_validate_code);
        tvGetValidateCode.setOnClickListener(clickListener);
        tvHuaweilogin.setOnClickListener(clickListener);
        tvWeixinloginNormalChannel.setOnClickListener(clickListener);
        tvWeixinLoginHuaweiChannel.setOnClickListener(clickListener);


        // A tap on the blank area closes the soft keyboard.
        findViewById(R.id.view_blank).setOnClickListener(v -> KeyboardUtils.hideKeyboard(this));
        final View huaweiChanelLayout = findViewById(R.id.ll_huawei_chanel);
        final View huaweiLoginLayout = findViewById(R.id.llayout_elogin_huawei);

        // Both Huawei layouts are shown only on the Huawei channel. On other channels neither
        // layout is visible, so the Huawei handlers in the click listener cannot fire from them.
        if (!ChannelUtils.isHuweiChanel()) {//普通渠道
            huaweiChanelLayout.setVisibility(View.GONE);
            huaweiLoginLayout.setVisibility(View.GONE);
        } else {//华为渠道
            huaweiChanelLayout.setVisibility(View.VISIBLE);
            huaweiLoginLayout.setVisibility(View.VISIBLE);
        }


        if (isGotoMain) {
            TextView rightBtn = findViewById(R.id.bar_right);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("跳过");
            rightBtn.setTextColor(getResources().getColor(R.color.skip_color));
            // Skip posts LoginSkipEvent, opens main tab 0 and closes the page without logging in.
            rightBtn.setOnClickListener(v -> {
                BusProvider.getInstance().post(new LoginSkipEvent());
                KsRouterHelper.mainTab(0);
                finish();
            });
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }
        // Default header image, replaced by the remote logo if onGetLoginTipSuccess receives tips.
        loginHeadIcon.setImageResource(R.drawable.pic_login_tips);
    }


    public void getLoginTips() {
        // Asynchronous: the result comes back through onGetLoginTipSuccess.
        loginPresenter.getLoginTip(loginType);
    }


    private Button tvGetValidateCode;
    /**
     * Cancelled and cleared in onDestroy if it was set.
     */
    private CountDownTimer time;


    private void login() {
        loginPresenter.loginByMobile(etMobile.getText().toString(), etValidateCode.getText().toString());
    }

    /**
     * Order matters here. The user is marked as logged in before LoginOrOutEvent is posted, so
     * subscribers see the new state. The page finishes before main tab 0 opens.
     */
    public void loginToMain(MasterUser loginUser) {

        dismissLoadingDialog();
        LoginController.setLogined(loginUser, true);
        BusProvider.getInstance().post(new LoginOrOutEvent());
        finish();
        if (isGotoMain) {
            KsRouterHelper.mainTab(0);
        }
    }


    @Override
    public void showLoadingDlg() {

        showLoadingDialog();

    }

    @Override
    public void closeLoadingDlg() {

        dismissLoadingDialog();
    }

    private LinearLayout llayoutEloginHuawei, llayoutEloginPhone, llayoutEloginWechat;

    /**
     * A null user returns at once with nothing stored. Otherwise the saved birth and gender
     * choices are cleared, the number (if any) and platform are recorded, and the user goes to
     * LoginBgIntentService together with isGotoMain. The page stays open: it closes through
     * onEventLoginOrOut or onEventBind.
     */
    @Override
    public void onLoginSuccess(MasterUser loginUser, String mobile, int platform) {
        if (null == loginUser) {
            return;
        }
        SPUtils.put("key_selected_birth", "");
        SPUtils.put("key_selected_gender", "");
        if (!TextUtils.isEmpty(mobile)) {
            SPUtils.put(STRLOGINPHONE, mobile);
        }

        PrefStore.getInstance().setCurrentLoginPlatForm(platform);

        BusProvider.getInstance().post(new LoginSkipEvent());
        LoginBgIntentService.start(this, loginUser, isGotoMain);

        // Disables the login, WeChat and Huawei text buttons so a second login cannot start while
        // the background service runs. The llayout entries are not disabled.
        tv_login.setClickable(false);
        tvWeixinloginNormalChannel.setClickable(false);
        tvWeixinLoginHuaweiChannel.setClickable(false);
        tvHuaweilogin.setClickable(false);
    }


    @Override
    public void onLoginError(String errorMsg) {

        // An empty or null message shows nothing, so silent failures leave no toast.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        ToastUtil.showMessage(errorMsg);
    }

    @Override
    public void onGetLoginTipSuccess(LoginTypeBeanData data) {
        // Null data or null tips keep the default title, subtitle and header image from the layout
        // and initView.
        if (data == null) {
            return;
        }
        LoginTypeBeanData.TipsBean tips = data.getTips();
        if (tips != null) {
            //登录显示的文案获取
            tvLoginTitle.setText(tips.getTips1());
            tvLoginSubtitle.setText(tips.getTips2());
            loginHeadIcon.setImageURI(tips.getLogoUrl());
        }
    }

    @Override
    public void onValidateCodeSendSuccess() {
        ToastUtil.showMessage("短信验证码已发送");
        // Stays disabled until onTimerFinish re-enables it, which blocks a resend during the
        // countdown.
        tvGetValidateCode.setEnabled(false);
        etValidateCode.requestFocus();

    }


    @Override
    public void onTimerFinish() {
        tvGetValidateCode.setText("获取验证码");
        tvGetValidateCode.setEnabled(true);
    }

    /**
     * Whole seconds come from integer division, and values under 10 get a leading zero. For
     * example, 59500 ms gives 59 and the text 已发送59", while 9000 ms gives 9 and 已发送09". The final
     * sub-second ticks show 00.
     */
    @Override
    public void onTimerTick(long millisUntilFinished) {
        String format;
        long count = millisUntilFinished / 1000;
        if (count < 10) {
            format = String.format("已发送0%d\"", count);
        } else {
            format = String.format("已发送%d\"", count);
        }
        tvGetValidateCode.setText(format);
    }

    @Override
    public void onShowBindMobilePage(CheckLoginResult checkLoginResult, int loginType) {
        closeLoadingDlg();

        ForceBindMobileActivity.fromLoginToBind(this, checkLoginResult, isGotoMain, loginType);

    }

    @Override
    public void onClick(View v) {
        // The back arrow goes through onBackPressed, so it also posts LoginCancelEvent.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Subscribe
    public void onEventBind(AccountBindSuccessEvent event) {
        this.finish();
    }

    @Override
    public String getKsStatisticPageName() {
        return "登录页";
    }

    @Override
    protected String getUmPageName() {
        return "手机登录页面";
    }

    @Override
    protected String getTitleName() {
        // An empty title leaves the base title bar without text.
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "login";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        // Swipe-back is on, so the page can also be left by swiping.
        return true;
    }
}
