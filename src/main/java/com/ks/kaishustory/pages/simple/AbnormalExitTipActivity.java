/*
 * Shows a screen that cannot be left with Back, telling the user why their session ended: logged
 * in on another device, account banned (two wordings), or membership frozen. The static show
 * helpers put a reason code and an optional user id into the intent. initView reads the code back
 * and picks the title and text. Tapping close or confirm finishes the screen and, for the exit and
 * ban codes, logs the user off if a login is still active. show also clears the base class flag
 * showAbnormalExitTip before launching.
 */
package com.ks.kaishustory.pages.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.userinfocenter.net.LogOutConsumer;

import java.util.logging.Logger;

public class AbnormalExitTipActivity extends KSAbstractActivity implements View.OnClickListener {
    private static final String TAG = AbnormalExitTipActivity.class.getSimpleName();

    /**
     * Intent extra key for the reason code; the values written under it are the EXTRA_DATA_CODE_*
     * constants below.
     */
    static final String EXTRA_DATA_CODE = "code";
    public static int CODE = -1;
    //登陆状态
    public static final int EXTRA_DATA_CODE_EXIT = 1000;
    public static final int EXTRA_DATA_CODE_BLOCK_LOGIN = 2000;
    public static final int EXTRA_DATA_CODE_BLOCK_LOGIN_2 = 2001;
    public static final int EXTRA_DATA_CODE_VIP_FREEZED = 3000;

    /**
     * Intent extra key for the user id; only the two ban cases read it, and the other launchers
     * pass null.
     */
    static final String EXTRA_DATA_USER_ID = "userId";

    /**
     * Reason code read from the intent in initView; onClick uses it again to decide whether a
     * logoff request is sent.
     */
    private int mCode;

    public static void showExit(Context context) {
        show(context, EXTRA_DATA_CODE_EXIT, null);
    }

    public static void showBlockLogin(Context context, String userId) {
        show(context, EXTRA_DATA_CODE_BLOCK_LOGIN, userId);
    }

    public static void showBlockLogin2(Context context, String userId) {
        show(context, EXTRA_DATA_CODE_BLOCK_LOGIN_2, userId);
    }

    public static void showVipFreezed(Context context) {
        show(context, EXTRA_DATA_CODE_VIP_FREEZED, null);
    }


    /**
     * Shared launcher behind the four public show methods. A null context is logged and then
     * ignored, so nothing starts and the base class flag is left unchanged.
     */
    private static void show(Context context, int code, String userId) {
        Logger.getLogger(TAG).info("show code=" + code + " context=" + context);
        if (context == null) {
            return;
        }
        KSAbstractActivity.showAbnormalExitTip = false;
        Intent intent = new Intent(context, AbnormalExitTipActivity.class);
        intent.putExtra(EXTRA_DATA_CODE, code);
        intent.putExtra(EXTRA_DATA_USER_ID, userId);

        // Android requires NEW_TASK when startActivity is called from a non-Activity context such
        // as the application or a service.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_abnormal_exit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_make_sure).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        // A missing extra falls back to the exit code, so a bare launch shows the other-device
        // notice.
        mCode = getIntent().getIntExtra(EXTRA_DATA_CODE, EXTRA_DATA_CODE_EXIT);
        String title = "";
        String content = "";
        // Any code other than the four constants matches no case, and the title and content stay
        // empty.
        switch (mCode) {
            case EXTRA_DATA_CODE_EXIT:
                title = "下线通知";
                content = "你的账号已在其他设备登录\n如果非本人操作，请联系客服";
                break;
            case EXTRA_DATA_CODE_VIP_FREEZED:
                title = "会员冻结通知";
                content = "账号异常，为保证信息安全，\n已将会员账号冻结。\n注意：冻结期间依然会消耗会员时长。";
                break;
            case EXTRA_DATA_CODE_BLOCK_LOGIN:
                title = "账号封号通知";
                String userId = getIntent().getStringExtra(EXTRA_DATA_USER_ID);
                // A null or empty user id gives the contact-support wording; otherwise the id is
                // appended after the label, e.g. a line ending in "您的用户ID：123".
                if (TextUtils.isEmpty(userId)) {
                    content = "账户异常，已进行封号处理。\n如有疑问，请联系客服。";
                } else {
                    content = "账户异常，已进行封号处理。\n您的用户ID：" + userId;
                }
                break;
            case EXTRA_DATA_CODE_BLOCK_LOGIN_2:
                title = "账号封号通知";
                String userId2 = getIntent().getStringExtra(EXTRA_DATA_USER_ID);
                if (TextUtils.isEmpty(userId2)) {
                    content = "账号已封，无法登录。\n如有疑问，请联系客服。";
                } else {
                    content = "账号已封，无法登录。\n您的用户ID：" + userId2;
                }
                break;
        }
        tv_title.setText(title);
        tv_content.setText(content);
    }


    @Override
    protected String getUmPageName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return null;
    }


    /**
     * The empty override swallows Back, so the screen can only be closed through iv_close or
     * tv_make_sure.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onClick(View v) {
        // finish runs first and the logoff request is started afterwards without waiting for it.
        // The VIP-freeze code matches no case here, so it only closes the screen.
        finish();
        switch (mCode) {
            case EXTRA_DATA_CODE_EXIT:
                if (LoginController.isLogined()) {
                    // The anonymous consumer only delegates to LogOutConsumer.accept, so logoff
                    // handling is whatever that base class does.
                    LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> baseResp) throws Exception {
                            super.accept(baseResp);
                        }
                    });
                }
                break;
            case EXTRA_DATA_CODE_BLOCK_LOGIN:
            case EXTRA_DATA_CODE_BLOCK_LOGIN_2:
                if (LoginController.isLogined()) {
                    LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> baseResp) throws Exception {
                            super.accept(baseResp);
                        }
                    });
                }
                break;
        }
    }

}
