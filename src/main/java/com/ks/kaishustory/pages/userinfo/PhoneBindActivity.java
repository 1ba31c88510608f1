/*
 * Lets the user bind a mobile number by requesting an SMS code for the typed number and then
 * submitting the number with the code. A successful code request starts a daemon Timer whose
 * MyTask lowers the shared random counter once per second and posts message 9990 to loginhandler.
 * The handler updates the send label and re-enables it when the count reaches zero.
 * thisTimeOverFlag blocks new code requests while a countdown runs. A successful bind either logs
 * a Huawei account off, or posts bind and change events and closes the screen.
 */
package com.ks.kaishustory.pages.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseAccountAudioColumnActivity;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.ModifyWeixinEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Implements TextWatcher so that both input fields share one afterTextChanged, which turns the
 * bind button on or off.
 */
public class PhoneBindActivity extends BaseAccountAudioColumnActivity implements TextWatcher {

    private TextView mBindBtn;
    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private TextView mSendTiPTv;
    private Timer mTimer;
    protected Handler loginhandler;
    /**
     * Seconds left in the resend countdown. It is set to ONEMINITE on a successful send, lowered
     * by MyTask on the Timer thread and read by loginhandler.
     */
    private int random;
    private static final int ONEMINITE = 60;
    /**
     * True when no countdown is running. It is cleared when a code is sent and set again when the
     * handler sees zero.
     */
    private boolean thisTimeOverFlag = true;
    /**
     * Comes from the "phone_bind_type" extra. Only the value 2 makes a successful bind also post
     * ModifyWeixinEvent.
     */
    private int bindType;//2:修改微信

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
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
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // getExtras() must not be null, so the starting intent has to carry extras. If the key is
        // absent, getInt returns 0.
        bindType = getIntent().getExtras().getInt("phone_bind_type");
        AnalysisBehaviorPointRecoder.bind_mobile_show();
        mPhoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        mSendTiPTv = (TextView) findViewById(R.id.bind_phone_send_tv);
        mSendTiPTv.setOnClickListener(this);
        mCodeEdit = (EditText) this.findViewById(R.id.bind_code_edit);
        // Both fields register the same watcher, so an edit in either one re-checks whether the
        // bind button is usable.
        mPhoneEdit.addTextChangedListener(PhoneBindActivity.this);
        mCodeEdit.addTextChangedListener(PhoneBindActivity.this);
        mBindBtn = (TextView) this.findViewById(R.id.bind_btn);
        mBindBtn.setOnClickListener(this);
        // The no-argument Handler binds to the looper of the thread running initView, so
        // handleMessage can update the views there.
        initHandler();
    }

    private void initHandler() {
        loginhandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 9990:
                        // Pads to two digits: random 7 shows "07s重新发送" and 42 shows "42s重新发送".
                        if (random < 10) {
                            mSendTiPTv.setText("0" + random + "s重新发送");
                        } else {
                            mSendTiPTv.setText(random + "s重新发送");
                        }
                        // At zero the padded "00s" text is written first and then replaced by the
                        // send text. The timer is cancelled and purged, and the button is
                        // re-enabled in its active color.
                        if (random == 0) {//倒计时结束 可以再次获取验证码
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer.purge();
                                mTimer = null;
                            }
                            thisTimeOverFlag = true;
                            mSendTiPTv.setText("发送验证码");
                            mSendTiPTv.setEnabled(true);
                            mSendTiPTv.setTextColor(Color.parseColor("#f4b908"));
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_phone_send_tv:
                // 获取验证码
                if (!CommonUtils.isNetworkAvailable()) return;

                // While a countdown runs thisTimeOverFlag is false, so further taps are ignored
                // and no toast is shown.
                if (checkMobile() && thisTimeOverFlag) {

                    AnalysisBehaviorPointRecoder.bind_mobile_get_smscode();
                    String mobile = mPhoneEdit.getText().toString();
                    HttpRequestHelper.getValidateCode(mobile, new StringCallbackRequestCall() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.toast("获取验证码失败");
                        }

                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
                            // Only errcode 0 starts the countdown. A failed parse or a non-zero
                            // errcode leaves the button enabled and shows nothing.
                            if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                                ToastUtil.showMessage("短信验证码已发送");
                                mSendTiPTv.setEnabled(false);
                                mSendTiPTv.setTextColor(Color.parseColor("#999999"));
                                mCodeEdit.requestFocus();
                                random = ONEMINITE;
                                // Any earlier timer is cancelled before it is replaced, so that
                                // two tasks never lower random at the same time.
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                                mTimer = new Timer(true);
                                thisTimeOverFlag = false;
                                // The first tick comes after 1000 ms and then one every 1000 ms.
                                // Starting from 60, random reaches 0 on the sixtieth tick, about a
                                // minute later.
                                mTimer.schedule(new MyTask(), 1000, 1000);
                            }
                            return httpResponseBean;
                        }
                    });
                }
                break;
            case R.id.bind_btn:
                bindPhone();
                break;
        }
    }

    /**
     * Runs only when the network is available and checkData passes. The code field is only known
     * to be non-empty, because afterTextChanged keeps the button unclickable otherwise.
     */
    private void bindPhone() {
        if (!CommonUtils.isNetworkAvailable()) return;
        if (!checkData()) return;
        final String mobilePhone = mPhoneEdit.getText().toString();
        AnalysisBehaviorPointRecoder.bind_mobile_bind_mobile(mobilePhone);
        HttpRequestHelper.bindPhone("1", mCodeEdit.getText().toString(), mobilePhone, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.toast("绑定失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                if (httpResponseBean == null) {
                    ToastUtil.toast("绑定服务异常");
                } else {
                    if (httpResponseBean.errcode == 0) {
                        // When the stored login platform is 3, the success toast also asks the
                        // user to log in again.
                        if (PrefStore.getInstance().getCurrentLoginPlatForm() == 3) {
                            ToastUtil.toast("绑定成功，请重新登录");
                        } else {
                            ToastUtil.toast("绑定成功");
                        }
                        // In this branch the activity opens MainTabActivity with 3, logs off and
                        // posts LoginOrOutEvent. It does not call finish, and it returns null
                        // instead of the parsed bean.
                        if (KaishuApplication.isLogined() && KaishuApplication.getMasterUser().isHuaweiAccount()) {//华为账户登录，绑定手机号后要重新登录
                            MainTabActivity.startActivity(getContext(), 3);
                            KaishuApplication.logoff();
                            BusProvider.getInstance().post(new LoginOrOutEvent());
                            httpResponseBean = null;
                        } else {//别的账号登录
                            BusProvider.getInstance().post(new AccountBindSuccessEvent());
                            //通知个人中心更新手机号
                            BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mobilePhone));
                            if (bindType == 2) {
                                BusProvider.getInstance().post(new ModifyWeixinEvent());
                            }
                            finish();
                        }
                    } else {
                        // Shows the server's errmsg when there is one, and otherwise the same
                        // generic error as a failed parse.
                        if (TextUtils.isEmpty(httpResponseBean.errmsg)) {
                            ToastUtil.toast("绑定服务异常");
                        } else {
                            ToastUtil.toast(httpResponseBean.errmsg);
                        }
                    }
                }

                return httpResponseBean;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields instead of using s, because s may belong to either one.
        String phoneText = mPhoneEdit.getText().toString();
        String codeText = mCodeEdit.getText().toString();
        // Only checks that both fields are non-empty. The phone format is checked later by
        // checkData when the button is tapped.
        if (!TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(codeText)) {
            mBindBtn.setBackgroundResource(R.drawable.rectangle_green_corner_bg);
            mBindBtn.setClickable(true);
        } else {
            mBindBtn.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
            mBindBtn.setClickable(false);
        }

    }

    /**
     * Returns false with no toast when offline. A missing number or one shorter than 11
     * characters, such as "12345", gets the length toast. Otherwise StringUtils.isMobilestr
     * decides the format toast.
     */
    private boolean checkMobile() {
        boolean isSuccess = false;
        if (!CommonUtils.isNetworkAvailable()) return isSuccess;

        if (StringUtils.isEmpty(mPhoneEdit.getText()) || mPhoneEdit.getText().toString().length() < 11) {
            ToastUtil.toast("请输入11位手机号");
            return isSuccess;
        } else if (!StringUtils.isMobilestr(mPhoneEdit.getText().toString())) {
            ToastUtil.toast("请输入正确的手机号");
            return isSuccess;
        }
        isSuccess = true;
        return isSuccess;

    }


    /**
     * Checks only the phone format with isMobilestr. It adds no length or network check of its
     * own, and the code is not checked at all.
     */
    private boolean checkData() {
        boolean isSuccess = false;
        if (!StringUtils.isMobilestr(mPhoneEdit.getText().toString())) {
            ToastUtil.toast("请输入正确的手机号");
            return isSuccess;
        }
        isSuccess = true;
        return isSuccess;
    }

    /**
     * Runs on the Timer's background thread and never touches views; it only posts to
     * loginhandler. arg1 carries random, but the handler reads the field random directly.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            // Stops at zero, so any ticks that arrive before the handler cancels the timer leave
            // random at 0 and send nothing.
            if (random > 0) {
                random--;
                Message msg = Message.obtain();
                msg.what = 9990;
                msg.arg1 = random;
                loginhandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped and pending 9990 messages are removed, so no countdown update
        // reaches the views after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (loginhandler != null) {
            loginhandler.removeMessages(9990);
        }
        // The leave event is recorded before the base class finishes its own teardown.
        AnalysisBehaviorPointRecoder.bind_mobile_back();
        super.onDestroy();
    }
}
