/*
 * Opens a bare activity whose only job is to show a BindMobileDialog for the passed BindPhoneInfo.
 * start puts the bean into the intent. initView dims what lies behind the window to 0.3 and shows
 * the dialog only when the extra really is a BindPhoneInfo. With a missing or wrong extra, only
 * the dimmed window appears.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.ui.BindMobileDialog;

/**
 * @description 单独启动的绑定手机页面
 */
public class SingleBindMobileActivity extends KSAbstractActivity {

    private static final String KEY_BEAN = "key_bean";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_user_mask_layout;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "";
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        // FLAG_DIM_BEHIND must be set for dimAmount to take effect; 0.3 leaves the screen behind
        // mostly visible.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.dimAmount = 0.3f;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(layoutParams);

        if (getIntent().getSerializableExtra(KEY_BEAN) instanceof BindPhoneInfo) {
            final BindPhoneInfo bean = (BindPhoneInfo) getIntent().getSerializableExtra(KEY_BEAN);
            new BindMobileDialog(this, bean).show();
        }
    }
    @Override
    protected String getTitleName() {
        return null;
    }

    public static void start(final Context context, final BindPhoneInfo bean) {
        Intent intent = new Intent(context, SingleBindMobileActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

}
