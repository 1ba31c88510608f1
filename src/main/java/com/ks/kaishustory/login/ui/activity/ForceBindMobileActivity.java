/*
 * Binds a mobile number to an account by having the user type a phone number and a 4-digit SMS
 * code. BindMobilePresenter sends the code and checks the bind condition. On success it calls back
 * onCheckBindConditionSuccess, which shows a BindTipDialog; confirming it calls bindAccount. After
 * a successful bind, gotoLogin replays the WeChat or Huawei login through the LoginPresenter,
 * using the parameters held in CheckLoginResult. When no user id is known, confirm skips binding
 * and logs in directly with the entered mobile and code. Leaving the screen clears the temporary
 * force-bind user id and token.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.UserInputHelper;
import com.ks.kaishustory.login.data.bean.BindMobileInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.LoginPresenterImpl;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.presenter.view.LoginContract;
import com.ks.kaishustory.login.ui.BindTipDialog;
import com.ks.kaishustory.login.ui.service.LoginBgIntentService;
import com.ks.kaishustory.network.exception.ForceBindMobileException;
import com.ks.kaishustory.proxy.ExceptionManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ks.userinfocenter.net.LogOutConsumer;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.sobot.chat.utils.SobotChatManager;

import io.reactivex.functions.Consumer;

/**
 * 强制绑定手机
 */
@Route(path = "/ks_login_center/force_bind_mobile")
public class ForceBindMobileActivity extends KSAbstractActivity implements BindObtainContract.BindMobileView, LoginContract.LoginView {

    /**
     * Intent extra key: when true, the "not now" link is shown and tapping it runs gotoLogin.
     */
    static final String KEY_IS_SUPPORT_SKIP = "KEY_IS_SUPPORT_SKIP";
    /**
     * Intent extra key for the serialized CheckLoginResult. fromLoginToBind puts it only when the
     * result carries BindMobileInfo.
     */
    static final String KEY_CHECK_LOGIN_RESULT = "KEY_CHECK_LOGIN_RESULT";
    private TextView tvSendCode;
    private EditText etMobile;
    private EditText etValidateCode;
    private BindMobilePresenter mPresenter;
    private String userId;
    /**
     * Null when the screen was opened through notForcebindMobile, or when the launcher had no bind
     * info. Several branches then fall back to LoginController's master user id.
     */
    private CheckLoginResult checkLoginResult;
    private String mobile;
    /**
     * Intent extra key. When the extra is absent, onCreate reads it as true.
     */
    private static String IS_FORCE_BIND = "is_force_bind";
    private boolean isForceBind;
    /**
     * Holds -1 when the extra is absent. gotoLogin acts only on the values 3 and 4.
     */
    private int loginPlatform;

    private static String LOGIN_PLATFORM = "login_platform";

    private LoginContract.LoginPresenter loginPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before setView is called at the end of initView. onClick relies on it to drop
        // repeated confirm taps.
        mFastClickChecker = new FastClickChecker();
        boolean isSupportSkip = getIntent().getBooleanExtra(KEY_IS_SUPPORT_SKIP, false);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        etMobile = (EditText) findViewById(R.id.et_phone_num);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        etValidateCode = (EditText) findViewById(R.id.et_code);
        // The verification code field accepts at most 4 characters.
        etValidateCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        tvSendCode.setOnClickListener(this);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        // Uses isForceBind, which onCreate reads from the intent before calling super.onCreate.
        tvTips.setVisibility(isForceBind ? View.VISIBLE : View.GONE);
        // The customer service row stays hidden but keeps its click listener, which opens the
        // Sobot chat in onClick.
        findViewById(R.id.ll_bottom_contact_customer_service).setVisibility(View.GONE);
        findViewById(R.id.ll_bottom_contact_customer_service).setOnClickListener(this);
        View tvNotNowBind = findViewById(R.id.tv_not_now_bind);
        tvNotNowBind.setOnClickListener(this);
        tvNotNowBind.setVisibility(isSupportSkip ? View.VISIBLE : View.GONE);
        // Waits 200 ms before focusing the phone field and raising the soft keyboard.
        getWindow().getDecorView().postDelayed(this::showInputMethods, 200);

        // Server-supplied text replaces the layout's default tip, but only when it is non-empty.
        if (checkLoginResult != null) {
            BindMobileInfo bindMsg = checkLoginResult.getBindMobileInfo();
            if (bindMsg != null) {
                String bindMobileText = bindMsg.getBindMobileText();
                if (!TextUtils.isEmpty(bindMobileText)) {
                    tvTips.setText(bindMobileText);
                }
            }
        }
        watchInput();
        mFastClickChecker.setView(btnConfirm);
    }

    private void watchInput() {
        // UserInputHelper emits a Boolean derived from the two fields. bindToLifecycle ends the
        // subscription together with the activity.
        new UserInputHelper().subscribe(etMobile, etValidateCode).compose(bindToLifecycle()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                btnConfirm.setEnabled(aBoolean);
                // A disabled confirm button is drawn at half opacity.
                btnConfirm.setAlpha(aBoolean ? 1.0f : 0.5f);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_force_bind_mobile;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Presenters and intent extras are set before super.onCreate, so initView can already read
        // checkLoginResult and isForceBind.
        mPresenter = new BindMobilePresenter(this, this);
        loginPresenter = new LoginPresenterImpl(this, this);
        isGotoMain = getIntent().getBooleanExtra("isGoToMain", false);
        if (getIntent().getSerializableExtra(KEY_CHECK_LOGIN_RESULT) instanceof CheckLoginResult) {
            checkLoginResult = (CheckLoginResult) getIntent().getSerializableExtra(KEY_CHECK_LOGIN_RESULT);
        }
        // Defaults to true, so any launch without this extra is treated as a forced bind.
        isForceBind = getIntent().getBooleanExtra(IS_FORCE_BIND, true);
        loginPlatform = getIntent().getIntExtra(LOGIN_PLATFORM, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoadingDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDlg() {
        dismissLoadingDialog();
    }

    private boolean isGotoMain;

    @Override
    public void onLoginSuccess(MasterUser masterUser, String loginName, int loginType) {
        // A null user is ignored and the screen stays open.
        if (masterUser == null) {
            return;
        }
        //清楚性别年龄选择的缓存
        SPUtils.put("key_selected_birth", "");
        SPUtils.put("key_selected_gender", "");
        if (!TextUtils.isEmpty(loginName))
            SPUtils.put("strloginphone", loginName);//记录登录的手机号
        // After saving the login platform, it posts LoginSkipEvent and hands the user to
        // LoginBgIntentService, passing isGotoMain. Then it closes this screen.
        PrefStore.getInstance().setCurrentLoginPlatForm(loginType);//记录本次登录的第三方平台
        BusProvider.getInstance().post(new LoginSkipEvent());
        LoginBgIntentService.start(this, masterUser, isGotoMain);
        finish();
    }

    @Override
    public void onLoginError(String error) {
        
    }

    @Override
    public void onVerifyCodeSent() {
        ToastUtil.showMessage("验证码发送成功");
        // Stays disabled and grey until onTimerFinish re-enables it.
        tvSendCode.setEnabled(false);
        tvSendCode.setTextColor(Color.parseColor("#999999"));
        etValidateCode.requestFocus();
    }

    @Override
    public void onVerifyCodeSentError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.toast(errorMsg);
        }
    }

    @Override
    public void onTimerFinish() {
        tvSendCode.setText("发送验证码");
        tvSendCode.setEnabled(true);
        tvSendCode.setTextColor(Color.parseColor("#f4b908"));
    }

    /**
     * The first setText is always overwritten below. Seconds are zero-padded below 10. For
     * example, 9500 ms gives second 9, shown as "09s重新发送", and 15000 ms shows "15s重新发送".
     */
    @Override
    public void onTimerTick(long mills) {
        tvSendCode.setText("已发送" + mills + "'");
        long second = mills / 1000;
        if (second < 10) {
            tvSendCode.setText(String.format("0%ds重新发送", second));
        } else {
            tvSendCode.setText(String.format("%ds重新发送", second));
        }
    }

    @Override
    public void onBindPhoneSuccess(PublicUseBean bean) {
        ToastUtil.showMessage("绑定成功");
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(etMobile.getText().toString()));
        dismissLoadingDialog();
        gotoLogin();
    }

    private void gotoLogin(){
        // Any other platform value, such as -1 from notForcebindMobile, matches no case, so the
        // screen stays open. A missing result or missing platform parameter simply finishes the
        // activity.
        switch (loginPlatform){
            //微信
            case 3:
                if(checkLoginResult == null || checkLoginResult.getWeixinParam() == null) {
                    finish();
                    return;
                }
                loginPresenter.loginWechat(checkLoginResult.getWeixinParam());
                break;
            //华为
            case 4:
                if(checkLoginResult == null || checkLoginResult.getHuaweiParam() == null) {
                    finish();
                    return;
                }
                loginPresenter.loginHuaWei(checkLoginResult.getHuaweiParam());
                break;
        }
    }

    @Override
    public void onCheckBindConditionSuccess(String account, String type) {
        // Confirming the dialog binds the account. The user id comes from checkLoginResult, or
        // from the master user when the result is null. bindFlag is "1" for a forced bind and "2"
        // otherwise.
        BindTipDialog bindTipDialog = new BindTipDialog(type);
        bindTipDialog.show((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = "";
                if (checkLoginResult != null) {
                    userId = checkLoginResult.getUserId();
                } else {
                    userId = LoginController.getMasterUserId();
                }
                String bindFlag = null;
                if (isForceBind) {
                    bindFlag = "1";
                } else {
                    bindFlag = "2";
                }
                mPresenter.bindAccount(userId, type, account, bindFlag);
            }
        });
    }

    @Override
    public void onBindPhoneError(PublicUseBean bean) {
        // Shows the server message from the failed bind response.
        ToastUtil.showMessage(bean.message());
    }

    @Override
    public void logOut(String msg) {
        // Shows the message, logs the user off with a freshly generated token, and closes the
        // screen.
        ToastUtil.showMessage(msg);
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
        finish();
    }

    private View btnConfirm;

    private FastClickChecker mFastClickChecker;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        String userId = null;
        if (id == R.id.tv_send_code) {
            mobile = etMobile.getText().toString();
            mPresenter.checkAndSendVerifyCode(mobile);
        } else if (id == R.id.btn_confirm) {
            // Taps within FastClickChecker's window are ignored, so one confirm does not fire two
            // requests.
            if (mFastClickChecker.isFastClick(v)) {
                return;
            }
            mobile = etMobile.getText().toString();
            if (checkLoginResult != null) {
                userId = checkLoginResult.getUserId();
            } else {
                userId = LoginController.getMasterUserId();
            }
            if (TextUtils.isEmpty(userId)) {// 启动强制绑定页面的时候为空说明用户未登录
                // Dispatches on the result's login type, not on loginPlatform. It copies the typed
                // mobile and code into the platform parameter before logging in. A null result
                // maps to -1, which matches no case, so nothing happens.
                switch (checkLoginResult == null ? -1 : checkLoginResult.getLoginType()) {
                    case 3:
                        if (checkLoginResult.getWeixinParam() != null) {
                            checkLoginResult.getWeixinParam().mobile = etMobile.getText().toString();
                            checkLoginResult.getWeixinParam().smsCode = etValidateCode.getText().toString();
                        }
                        loginPresenter.loginWechat(checkLoginResult.getWeixinParam());
                        break;
                    case 4:
                        if (checkLoginResult.getHuaweiParam() != null) {
                            checkLoginResult.getHuaweiParam().mobile = etMobile.getText().toString();
                            checkLoginResult.getHuaweiParam().smsCode = etValidateCode.getText().toString();
                        }
                        loginPresenter.loginHuaWei(checkLoginResult.getHuaweiParam());
                        break;
                }
            } else {
                // A forced bind checks the resolved userId. A non-forced bind always uses the
                // master user id.
                if (isForceBind) {
                    mPresenter.checkBindCondition(userId, etValidateCode.getText().toString(), etMobile.getText().toString());
                } else {
                    mPresenter.checkBindCondition(LoginController.getMasterUserId(), etValidateCode.getText().toString(), etMobile.getText().toString());
                }
            }
        } else if (id == R.id.tv_not_now_bind) {
            // Skipping binding goes straight to the third-party login.
            gotoLogin();
        } else if (id == R.id.ll_bottom_contact_customer_service) {
            SobotChatManager.get().startSobotChat(this);
        }
    }

    /**
     * Launches a forced bind after a third-party login check. When started from the application
     * context, NEW_TASK is required because there is no calling activity task.
     */
    public static void fromLoginToBind(
            Context context,
            CheckLoginResult checkLoginResult,
            boolean isGotoMain,
            int loginPlatform) {
        Intent intent = new Intent(context, ForceBindMobileActivity.class);
        if (context instanceof KaishuApplication) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The result and the skip flag are attached only when bind info is present. Otherwise the
        // activity sees a null checkLoginResult and a hidden skip link.
        if (checkLoginResult != null && checkLoginResult.getBindMobileInfo() != null) {
            intent.putExtra(KEY_IS_SUPPORT_SKIP, checkLoginResult.getBindMobileInfo().isSkip());
            intent.putExtra(KEY_CHECK_LOGIN_RESULT, checkLoginResult);
        }
        intent.putExtra("isGoToMain", isGotoMain);
        intent.putExtra(IS_FORCE_BIND, true);
        intent.putExtra(LOGIN_PLATFORM, loginPlatform);
        context.startActivity(intent);
    }

    /**
     * Opens a voluntary bind with no CheckLoginResult and no platform, so loginPlatform stays at
     * -1.
     */
    public static void notForcebindMobile(Context context) {
        Intent intent = new Intent(context, ForceBindMobileActivity.class);
        if (context instanceof KaishuApplication) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(IS_FORCE_BIND, false);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return "绑定手机";
    }

    @Override
    protected String getUmPageName() {
        return "绑定手机";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clears the temporary bind data, resets the force-page flag, and removes the
        // ForceBindMobileException entry from ExceptionManager.
        clearTempData();
        super.onDestroy();
        LoginController.setForcePageOpen(false);
        ExceptionManager.getInstance().remove(ForceBindMobileException.class);
    }

    public void gotoMain() {
        // Hides any loading dialog, then routes to the first main tab (index 0).
        dismissLoadingDialog();
        KsRouterHelper.mainTab(0);
    }

    private void showInputMethods() {
        // The phone field is made focusable and focused first, so showSoftInput has a focused
        // target.
        etMobile.setFocusable(true);
        etMobile.setFocusableInTouchMode(true);
        etMobile.requestFocus();
        etMobile.findFocus();
        showKeyboard(etMobile);
    }

    public void showKeyboard(View view) {
        // The soft keyboard is requested only when the input method service is available.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void customBack() {
        // Temporary data is cleared only when a CheckLoginResult was passed in; onDestroy clears
        // it again regardless.
        if (checkLoginResult != null) {
            clearTempData();
        }
        super.customBack();
    }

    /**
     * 清空内存中保存的强制绑定临时数据
     */
    private void clearTempData() {
        // Resets the force-bind user id in both LoginController and UserInfoCenterBridge, and
        // drops the stored bind token.
        LoginController.setUserIdForForceBind(null);
        UserInfoCenterBridge.setUserIdForForceBind(null);
        TokenUtil.putTokenForBind(null);
    }

    @Override
    public void onBackPressed() {
        // Same rule as customBack: the system back key clears temporary data only for launches
        // that carried a CheckLoginResult.
        if (checkLoginResult != null) {
            clearTempData();
        }
        super.onBackPressed();
    }
}
