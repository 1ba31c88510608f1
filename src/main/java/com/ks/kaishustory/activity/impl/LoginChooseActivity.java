/*
 * Lets the user choose a login method: WeChat login through WechatLoginUtils, phone login by
 * opening LoginByPhoneActivity, or viewing the user service agreement from a bundled asset page.
 * One listener handles all three buttons after a fast-click guard and records an analytics point
 * for each choice. Leaving with back posts LoginCancelEvent so waiting screens learn login was
 * abandoned.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;

public class LoginChooseActivity extends KSAbstractActivity {

    private Button btnWeichatLogin;
    private Button btnMobileLogin;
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
        btnWeichatLogin = (Button) findViewById(R.id.btn_weichat_login);
        btnWeichatLogin.setOnClickListener(clickListener);
        btnMobileLogin = (Button) findViewById(R.id.btn_moblie_login);
        btnMobileLogin.setOnClickListener(clickListener);

        linearLayout_protocol = (LinearLayout) findViewById(R.id.linearLayout_protocol);
        linearLayout_protocol.setOnClickListener(clickListener);

        // The page-shown point is recorded each time initView runs.
        AnalysisBehaviorPointRecoder.loginshow();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastClick()){
                return;
            }
            switch (v.getId()) {
                case R.id.btn_weichat_login:
                    AnalysisBehaviorPointRecoder.login_wechat();
                    WechatLoginUtils.weChatLogin(LoginChooseActivity.this, null);
                    break;
                case R.id.btn_moblie_login:
                    AnalysisBehaviorPointRecoder.login_phone();
                    CommonUtils.startActivity(LoginByPhoneActivity.class, context);
                    // This chooser closes once phone login opens, so backing out of the phone
                    // screen does not return here.
                    finish();
                    break;
                case R.id.linearLayout_protocol:
                    // Opens the agreement page from the app's assets folder, so no network is
                    // needed.
                    CommonSimpleWebviewActivity.startActivity(LoginChooseActivity.this, "用户服务协议", "file:///android_asset/index.html");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }else {
            super.onClick(v);
        }
    }

    @Override
    protected void onPause() {
        // Recorded on every pause, including when another screen covers this one.
        AnalysisBehaviorPointRecoder.loginback();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    @Override
    protected String getUmPageName() {
        return "登陆选择";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that hold a non-Activity context, such as an application
     * context, open this screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginChooseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
