/*
 * Logs a user in with a phone number and an SMS code. The code button checks the number and
 * requests a code. On success it disables itself and starts a 60-second TimeCount, and
 * thisTimeOverFlag blocks new requests until onFinish re-enables the button. Login validates both
 * fields and sends them to the server. It then decrypts the AES-wrapped reply and parses it into a
 * MasterUser. First-time users are sent to FillInUserInfoActivity; other users are marked logged
 * in and LoginOrOutEvent is broadcast. The activity is registered on the event bus from onCreate
 * to onDestroy, and any LoginOrOutEvent closes it.
 */
package com.ks.kaishustory.pages.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MasterUserData;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 手机号登录页
 */
public class LoginByPhoneActivity extends KSAbstractActivity {

    private EditText etMobile, etValidateCode;
    private Button tvGetValidateCode, tv_login;

    /**
     * Created lazily on the first successful code request and reused afterwards; onDestroy cancels
     * it and sets it to null.
     */
    private CountDownTimer time;

    private String mobile;
    private String validateCode;

    /**
     * The SPUtils key under which the last successfully logged-in phone number is stored and later
     * used to prefill the field.
     */
    private final String STRLOGINPHONE = "strloginphone";
    /**
     * True while a new code may be requested; it is set to false when a code is sent and back to
     * true only in TimeCount.onFinish.
     */
    private boolean thisTimeOverFlag = true;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Debounces every button handled here, so a second tap that comes too quickly does
            // nothing.
            if (!CommonUtils.isFastClick()) {
                switch (v.getId()) {
                    case R.id.img_content_clear:
                        etMobile.setText("");
                        break;
                    case R.id.tv_validate_code:
                        AnalysisBehaviorPointRecoder.login_get_smscode();
                        mobile = etMobile.getText().toString();
                        // A code is requested only for a valid number and only when no countdown
                        // is running; checkMobile reads the field again itself rather than using
                        // mobile.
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
                                        // With any non-zero errcode nothing is shown and the
                                        // button stays enabled, so the user can retry at once.
                                        if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                                            ToastUtil.showMessage("获取验证码成功");

                                            tvGetValidateCode.setEnabled(false);
                                            tvGetValidateCode.setBackgroundResource(R.drawable.button_normal_d5_shape);
                                            etValidateCode.requestFocus();
                                            thisTimeOverFlag = false;

                                            // 60000ms total with a 1000ms tick gives about one
                                            // label update per second for a minute.
                                            if (time == null) {
                                                time = new TimeCount(60000, 1000);
                                            }
                                            try {
                                                time.start();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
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
                }
            }
        }
    };

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is needed for onEventLoginOrOut to receive events and is paired with the
        // unregister call in onDestroy.
        BusProvider.getInstance().register(this);

        // Defaults to false when the extra is absent; this decides where login navigates and
        // whether this screen stays open.
        isFromFirstGuide = getIntent().getBooleanExtra("is_from_first_guide" , false);
    }

    /**
     * 是否从首次登陆过来
     */
    private boolean isFromFirstGuide;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_phone;
    }

    @Override protected String getTitleName() {
        return "登录";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells listeners on the bus that the user left without logging in.
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Stops the countdown so that onTick and onFinish do not touch the button after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override protected String getUmPageName() {
        return "手机登录";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etMobile = findViewById(R.id.et_login_mobile);
        etValidateCode = findViewById(R.id.et_validate_code);
        String historyPhone = (String) SPUtils.get(STRLOGINPHONE, "");
        if (!TextUtils.isEmpty(historyPhone))
        {
            etMobile.setText(historyPhone);
        }


        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(clickListener);

        tvGetValidateCode = findViewById(R.id.tv_validate_code);
        tvGetValidateCode.setOnClickListener(clickListener);

        //点击空白处 键盘隐藏
        findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(LoginByPhoneActivity.this);
            }
        });
    }

    private void login() {
        // Without a network connection this method shows no message of its own and sends nothing.
        if (CommonUtils.isNetworkAvailable()) {
            if (checkData()) {

                mobile = etMobile.getText().toString();
                validateCode = etValidateCode.getText().toString();

                HttpRequestHelper.loginByMobile(mobile, validateCode, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast("登录失败");
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        String aesDecodertext=null;
                        AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                        MasterUserData data=null;
                        // The reply is an envelope whose result.data holds an encrypted payload;
                        // it is decoded by aesDecoderResponse and then parsed as MasterUserData.
                        if (aesPublicBean!=null&&aesPublicBean.result!=null&&aesPublicBean.errcode==0)
                        {
                            aesDecodertext= CommonNetRepUtil.aesDecoderResponse(((AESPublicBean) aesPublicBean.result).data);
                            // Logs only whether decryption produced any text, not the decrypted
                            // content.
                            Log.e("login_debug","手机login_aes_decoded="+!TextUtils.isEmpty(aesDecodertext));
                             data = MasterUserData.parse(aesDecodertext);
                            if (data != null) {
                                if (data.errcode == 0 && data.result != null) {
                                    // 存档
                                    SPUtils.put(STRLOGINPHONE, mobile);
                                    PrefStore.getInstance().setCurrentLoginPlatForm(1);
                                    MasterUser masterUser = ((MasterUserData) data.result).user;
                                    if (masterUser != null) {
                                        // First-time users are marked logged in with the second
                                        // argument false and sent on to fill in their profile; the
                                        // screen stays open when they came from the first-run
                                        // guide.
                                        if (masterUser.isfirst()) {
                                            KaishuApplication.setLogined(masterUser, false);
                                            Intent startIntent = new Intent(getContext(), FillInUserInfoActivity.class);
                                            startIntent.putExtra("is_from_first_guide" , isFromFirstGuide);
                                            startActivity(startIntent);
                                            //从首次向导过来不关闭当前页面
                                            if (!isFromFirstGuide) {
                                                finish();
                                            }
                                        } else {
                                            // Returning users are fully logged in, and the
                                            // broadcast event also reaches onEventLoginOrOut here;
                                            // first-guide users are additionally sent to the main
                                            // tabs.
                                            KaishuApplication.setLogined(masterUser, true);
                                            BusProvider.getInstance().post(new LoginOrOutEvent());
                                            //从首次向导过来 登陆之后跳转到首页
                                            if (isFromFirstGuide) {
                                                CommonUtils.startActivity(MainTabActivity.class , getContext());
                                            }
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // The server's errmsg is shown when an envelope was parsed; a generic
                            // message is shown when parsing failed.
                            if (aesPublicBean!=null)
                            {
                                ToastUtil.toast(aesPublicBean.errmsg);
                            }
                            else
                                ToastUtil.toast("服务异常");
                        }
                        // This is null when the envelope check failed, and otherwise the parsed
                        // data even if its own errcode is non-zero.
                        return data;
                    }
                });
            }
        }
    }

    private boolean checkMobile() {
        boolean flag = false;
        if (CommonUtils.isNetworkAvailable()) {
            String moblieNumStr = etMobile.getText().toString();
            // A field with fewer than 11 characters, such as "1380013", gets the length message
            // before the format is checked; without a network the method returns false with no
            // message.
            if (!StringUtils.isEmpty(moblieNumStr) && moblieNumStr.length() >= 11) {
                if (!StringUtils.isMobilestr(moblieNumStr)) {
                    ToastUtil.toast("手机号格式不正确");
                } else {
                    flag = true;
                }
            } else {
                ToastUtil.toast("请输入11位手机号");
            }
        }
        return flag;
    }

    /**
     * Unlike checkMobile, this does not look at the network or the length separately and relies
     * only on isMobilestr for the number.
     */
    private boolean checkData() {
        boolean flag = false;
        String moblieNumStr = etMobile.getText().toString();
        if (StringUtils.isEmpty(moblieNumStr)) {
            ToastUtil.toast("手机号不允许为空");
        } else if (!StringUtils.isMobilestr(moblieNumStr)) {
            ToastUtil.toast("手机格式不正确");
        } else {
            validateCode = etValidateCode.getText().toString();
            if (StringUtils.isEmpty(validateCode)) {
                ToastUtil.toast("请输入验证码");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    // 内部类
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // Counts down from millisInFuture, calling onTick every countDownInterval
            // milliseconds.
            super(millisInFuture, countDownInterval);// 前一个参数：倒计时总的时间，后一个参数：倒计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables requests and restores the green button that the successful code request
            // had greyed out.
            thisTimeOverFlag = true;
            tvGetValidateCode.setText("获取验证码");
            tvGetValidateCode.setEnabled(true);
            tvGetValidateCode.setBackgroundResource(R.drawable.button_normal_green_shape);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division gives whole seconds and values below 10 are zero-padded: 9500ms
            // becomes "09s", while 45000ms becomes "45s".
            if (millisUntilFinished / 1000 < 10) {
                tvGetValidateCode.setText("0" + millisUntilFinished / 1000 + "s重新发送");
            } else {
                tvGetValidateCode.setText(millisUntilFinished / 1000 + "s重新发送");
            }
        }
    }

}
