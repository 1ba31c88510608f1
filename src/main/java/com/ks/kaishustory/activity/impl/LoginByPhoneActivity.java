/*
 * Runs phone-number login with an SMS verification code. Asking for a code checks the number,
 * sends the request and, on success, locks the code button and starts a one-second Timer. Each
 * tick of MyTask lowers the countdown and posts message 9990 to loginhandler, which redraws the
 * button on the main thread and unlocks it at zero. Logging in checks the fields, sends number and
 * code, decrypts the reply, saves the number and marks the user logged in. First-time users then
 * go to SexAndBirthdayPerfectActivity; others close the screen and post LoginOrOutEvent.
 */
package com.ks.kaishustory.activity.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MasterUserData;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class LoginByPhoneActivity extends KSAbstractActivity {

    /**
     * SPUtils key for the last number that logged in successfully; initView reads it back to
     * prefill the mobile field.
     */
    private final String STRLOGINPHONE = "strloginphone";

    private EditText etMobile;
    private EditText etValidateCode;
    private Button tvGetValidateCode;
    private Button tv_login;
    private String mobile;
    private String validateCode;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the handler exists when the base class's creation
        // steps run; created on the main thread, it runs handleMessage there, where views may be
        // touched.
        loginhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only code 9990 is handled, posted by MyTask after random has already been
                    // lowered. Values under 10 get a leading zero, so 7 shows "07s重新发送" and 12
                    // shows "12s重新发送".
                    case 9990: {
                        if (random < 10) {
                            tvGetValidateCode.setText("0" + random
                                    + "s重新发送");
                        } else {
                            tvGetValidateCode.setText(random + "s重新发送");
                        }
                        // At zero the countdown text just set is replaced by the normal label. The
                        // timer is cancelled and nulled because a cancelled java.util.Timer cannot
                        // schedule again, so the next successful request must create a new one.
                        if (random == 0) {
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer.purge();
                                mTimer = null;
                            }
                            // Lets the code button send a new request.
                            thisTimeOverFlag = true;
                            tvGetValidateCode.setText("获取验证码");
                            tvGetValidateCode.setEnabled(true);
                            tvGetValidateCode.setBackgroundResource(R.drawable.button_normal_green_shape);
                        }
                    }
                    break;
                }
            }
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected String getTitleName() {
        return "登录";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the screen is closed so subscribers learn the login was abandoned.
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    @Override
    public void onDestroy(){
        // Stops ticks and drops queued 9990 messages so nothing updates the views of a destroyed
        // screen.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (loginhandler != null) {
            loginhandler.removeMessages(9990);
        }
        super.onDestroy();
    }

    @Override
    protected String getUmPageName() {
        return "手机登录";
    }

    /**
     * True while no countdown is running; false from a successful code request until the countdown
     * reaches zero. While false, taps on the code button send nothing.
     */
    private boolean thisTimeOverFlag = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        etMobile = (EditText) findViewById(R.id.et_login_mobile);
        etValidateCode = (EditText) findViewById(R.id.et_validate_code);
        String historyPhone = (String) SPUtils.get(STRLOGINPHONE,"");
        if (!TextUtils.isEmpty(historyPhone)){
            etMobile.setText(historyPhone);
        }
        tv_login = (Button) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(clickListener);
        tvGetValidateCode = (Button) findViewById(R.id.tv_validate_code);
        tvGetValidateCode.setOnClickListener(clickListener);

        findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(LoginByPhoneActivity.this);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped before any branch runs.
            if (CommonUtils.isFastClick()){
                return;
            }
            switch (v.getId()) {
                case R.id.tv_validate_code:
                    AnalysisBehaviorPointRecoder.login_get_smscode();
                    mobile = etMobile.getText().toString();
                    // checkMobile shows its own toast on a bad number.
                    if (checkMobile() && thisTimeOverFlag) {
                        if (checkMobile()) {
                            HttpRequestHelper.getValidateCode(mobile, new StringCallbackRequestCall() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtil.toast("获取验证码失败");
                                }

                                @Override
                                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                                    PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
                                    // Only errcode 0 starts the countdown; on a null parse or any
                                    // other code the button stays enabled and nothing else
                                    // changes.
                                    if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                                        ToastUtil.showMessage("获取验证码成功");
                                        tvGetValidateCode.setEnabled(false);
                                        tvGetValidateCode.setBackgroundResource(R.drawable.button_normal_d5_shape);
                                        etValidateCode.requestFocus();
                                        // Starts at 60; the first tick comes after 1000 ms and
                                        // makes it 59, so the button counts 59 down to 0 over
                                        // about 60 seconds.
                                        random = 60;
                                        if (mTimer == null) {
                                            // Daemon timer, so it does not keep the process alive;
                                            // an existing one is reused.
                                            mTimer = new Timer(true);
                                        }
                                        thisTimeOverFlag = false;
                                        mTimer.schedule(new MyTask(), 1000, 1000);
                                    }
                                    // Returns the parsed bean even when it is null or a failure.
                                    return httpResponseBean;
                                }
                            });
                        }
                    }
                    break;
                case R.id.tv_login:
                    AnalysisBehaviorPointRecoder.loginlogin();
                    login();
                    break;
                case R.id.img_content_clear:
                    etMobile.setText("");
                    break;
            }
        }
    };

    /**
     * Seconds left in the countdown: set to 60 in the response callback, lowered by MyTask on the
     * timer thread, read by loginhandler.
     */
    private int random;
    protected Handler loginhandler;
    private Timer mTimer;
    private static final int ONEMINITE = 60;

    private void login() {
        // Network and field checks come first; checkData also toasts which field is wrong.
        if (CommonUtils.isNetworkAvailable() && checkData()) {
            mobile = etMobile.getText().toString();
            validateCode = etValidateCode.getText().toString();
            HttpRequestHelper.loginByMobile(mobile, validateCode, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.toast("登录失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    // The outer reply carries an errcode and an encrypted result.data; that data
                    // is decrypted and parsed as MasterUserData, which has its own errcode that
                    // must also be 0.
                    AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                    MasterUserData masterUserData = null;
                    if (aesPublicBean != null && aesPublicBean.result != null && aesPublicBean.errcode == 0) {
                        String decodtext = CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
                        masterUserData = MasterUserData.parse(decodtext);
                        if (masterUserData != null && masterUserData.errcode == 0 && masterUserData.result != null) {
                            // The number is saved only after both outer and inner success, so a
                            // failed login never replaces the prefilled number.
                            SPUtils.put(STRLOGINPHONE,mobile);
                            MasterUser masterUser = masterUserData.result.user;
                            if (masterUser != null) {
                                // First-time users are logged in with false and sent on to
                                // complete their profile; others are logged in with true and
                                // LoginOrOutEvent is posted only on this second path.
                                if (masterUser.isfirst()) {
                                    KaishuApplication.setLogined(masterUser,false);
                                    startActivity(new Intent(LoginByPhoneActivity.this, SexAndBirthdayPerfectActivity.class));
                                    finish();
                                } else {
                                    KaishuApplication.setLogined(masterUser,true);
                                    finish();
                                    BusProvider.getInstance().post(new LoginOrOutEvent());
                                }
                            }
                        }
                    }
                    // Null when the outer envelope failed.
                    return masterUserData;
                }
            });
        }
    }

    /**
     * Runs on the Timer's background thread, so it never touches views and hands each tick to
     * loginhandler as a Message instead.
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {
            // Does nothing once random is 0, so extra ticks before the timer is cancelled post no
            // messages.
            if (random > 0) {
                random--;

                Message msg = Message.obtain();
                msg.what = 9990;
                msg.arg1 = random;
                loginhandler.sendMessage(msg);

            }
        }
    }

    /**
     * Returns false with no message of its own when the network is unavailable. Otherwise the
     * number needs at least 11 characters and must pass StringUtils.isMobilestr; each failure
     * shows a different toast.
     */
    private boolean checkMobile() {
        Boolean result = false;
        //has network
        if (!CommonUtils.isNetworkAvailable()) {
            return result;
        }
        if (!StringUtils.isEmpty(etMobile.getText()) && etMobile.getText().toString().length() >= 11) {
            if (StringUtils.isMobilestr(etMobile.getText().toString())) {
                result = true;
            } else {
                ToastUtil.toast("手机号格式不正确");
            }

        } else {
            ToastUtil.toast("请输入11位手机号");
        }
        return result;
    }

    /**
     * 手机登录验证
     *
     * @return 是否验证通过
     */
    private boolean checkData() {
        // Checks run in order and only the first failure toasts; on success validateCode is also
        // stored from the field.
        boolean result = false;
        if (StringUtils.isEmpty(etMobile.getText())) {
            ToastUtil.toast("手机号不允许为空");
        } else if (!StringUtils.isMobilestr(etMobile.getText().toString())) {
            ToastUtil.toast("手机格式不正确");
        } else if (StringUtils.isEmpty(etValidateCode.getText())) {
            ToastUtil.toast("请输入验证码");
        } else {
            validateCode = etValidateCode.getText().toString();
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The back icon goes through onBackPressed so LoginCancelEvent is posted too; other views
        // go to the base class.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }else {
            super.onClick(v);
        }

    }
}
