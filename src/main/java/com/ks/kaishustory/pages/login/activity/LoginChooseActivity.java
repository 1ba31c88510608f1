/*
 * Shows the login choices: WeChat, phone, and a Huawei ID button that is usable only on a matching
 * Huawei channel, plus a link to the user service agreement. One shared click listener handles all
 * of them, and it ignores taps that the fast-click check rejects. Huawei sign-in results come back
 * through onActivityResult and are passed to HuaweiIdLoginUtils, which is released in onDestroy.
 * Leaving with back posts a LoginCancelEvent on the bus.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.kaishustory.homepage.ui.activity.CommonSimpleWebviewActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuaweiIdLoginUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneActivity;

/**
 * 登录界面
 */

public class LoginChooseActivity extends KSAbstractActivity {

    private Button btnWeichatLogin;

    private Button btnMobileLogin;

    private Button btn_huawei_login;

    private LinearLayout linearLayout_protocol;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_choose;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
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
    protected void initView(Bundle savedInstanceState) {
        btnWeichatLogin = findViewById(R.id.btn_weichat_login);
        btnWeichatLogin.setOnClickListener(clickListener);
        btnMobileLogin = findViewById(R.id.btn_moblie_login);
        btnMobileLogin.setOnClickListener(clickListener);
        linearLayout_protocol = findViewById(R.id.linearLayout_protocol);
        linearLayout_protocol.setOnClickListener(clickListener);
        btn_huawei_login = findViewById(R.id.btn_huawei_login);
        // On other channels the button is hidden and gets no listener, so it cannot start a Huawei
        // sign-in.
        if (HuaweiIdLoginUtils.isMatchHuaweiChannel()) {
            btn_huawei_login.setOnClickListener(clickListener);
        } else {
            btn_huawei_login.setVisibility(View.GONE);
        }
        // Records one login-page show event each time the view is set up.
        AnalysisBehaviorPointRecoder.loginshow();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When isFastClick reports a repeat tap, the tap is dropped for every button, which
            // stops a second sign-in or screen from being launched.
            if (!CommonUtils.isFastClick()) {
                switch (v.getId()) {
                    case R.id.btn_huawei_login:
                        AnalysisBehaviorPointRecoder.login_wechat();
                        HuaweiIdLoginUtils.signIn(LoginChooseActivity.this, false);
                        break;
                    case R.id.btn_weichat_login:
                        AnalysisBehaviorPointRecoder.login_wechat();
                        WechatLoginUtils.weChatLogin(LoginChooseActivity.this, null, false);
                        break;
                    case R.id.btn_moblie_login:
                        AnalysisBehaviorPointRecoder.login_phone();
                        CommonUtils.startActivity(LoginByPhoneActivity.class, context);
                        // Finishing here means the phone screen replaces this one, so back does
                        // not return here. It also bypasses onBackPressed, so no LoginCancelEvent
                        // is posted on this path.
                        finish();
                        break;
                    case R.id.linearLayout_protocol:
                        CommonSimpleWebviewActivity.startActivity(LoginChooseActivity.this, "用户服务协议", "file:///android_asset/index.html");
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Sending the back icon through onBackPressed ensures the cancel event is posted just as
        // it is for the hardware back key.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onPause() {
        // onPause runs whenever the screen leaves the foreground, including when the agreement
        // page or a sign-in screen opens, so loginback is recorded then as well.
        AnalysisBehaviorPointRecoder.loginback();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed, so listeners hear of the cancel once the screen is
        // already closing.
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    @Override
    protected String getUmPageName() {
        return "登陆选择";
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginChooseActivity.class);
        // NEW_TASK lets a caller start this screen from a context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Huawei helper needs the raw request code, result code and intent to finish a sign-in
        // started by signIn above.
        HuaweiIdLoginUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Huawei helper after the activity is gone, so a later screen can sign in
        // again from a fresh state.
        HuaweiIdLoginUtils.destroy();
    }
}
