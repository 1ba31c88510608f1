/*
 * Shows whether the app may post notifications and sends the user to the system app-details screen
 * to change that. The status is re-read in every onResume, so coming back from system settings
 * shows the new state. initView registers this activity as the click listener for the notification
 * row, and onClick opens settings only for that row's id.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;

public class CompSafetyNotifySwitchActivity extends KSAbstractActivityBottomBar {

    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CompSafetyNotifySwitchActivity.class));
    }

    private TextView tv_openstatus_notify;
    @Override
    protected String getTitleName() {
        return "通知管理";
    }

    @Override
    protected String getUmPageName() {
        return "通知管理";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_openstatus_notify=findViewById(R.id.tv_openstatus_notify);
        findViewById(R.id.view_notify_bar).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comp_safety_notify_switch;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume rather than once, because the user can change it in settings outside
        // this app.
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();//获取接收消息通知权限
        tv_openstatus_notify.setText(enabled?"已开启":"已关闭");
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        if (v.getId() == R.id.view_notify_bar) {
            systemSettingPage();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    private void systemSettingPage(){
        try {
            // The package: URI selects this app's own details page; any failure to start it, such
            // as no activity handling the action, is caught and only printed.
            Intent intent = new Intent().setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
