/*
 * Lists five runtime permissions (camera, storage, microphone, coarse location and phone state)
 * with whether each is currently granted. Clicking any row opens the app's system details screen,
 * where they can be changed. initView must run first: it finds the five rows and five labels and
 * registers this activity as the click listener for every row. The labels are refreshed in
 * onResume, so they update after the user returns from settings.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;

public class CompSafetyPermissionActivity extends KSAbstractActivityBottomBar {

    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CompSafetyPermissionActivity.class));
    }

    /**
     * Rows and labels pair by position: camera, album (storage), voice, location, call.
     */
    private View view_camara_bar, view_album_bar, view_voice_bar, view_location_bar, view_call_bar;
    private TextView tv_openstatus_camara, tv_openstatus_ablum, tv_openstatus_voice, tv_openstatus_location, tv_openstatus_call;
    @Override
    protected String getTitleName() {
        return "隐私设置";
    }

    @Override
    protected String getUmPageName() {
        return "隐私设置";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        view_camara_bar=findViewById(R.id.view_camara_bar);
        view_album_bar=findViewById(R.id.view_album_bar);
        view_voice_bar=findViewById(R.id.view_voice_bar);
        view_location_bar=findViewById(R.id.view_location_bar);
        view_call_bar=findViewById(R.id.view_call_bar);
        view_camara_bar.setOnClickListener(this);
        view_album_bar.setOnClickListener(this);
        view_voice_bar.setOnClickListener(this);
        view_location_bar.setOnClickListener(this);
        view_call_bar.setOnClickListener(this);

        tv_openstatus_camara=findViewById(R.id.tv_openstatus_camara);
        tv_openstatus_ablum=findViewById(R.id.tv_openstatus_ablum);
        tv_openstatus_voice=findViewById(R.id.tv_openstatus_voice);
        tv_openstatus_location=findViewById(R.id.tv_openstatus_location);
        tv_openstatus_call=findViewById(R.id.tv_openstatus_call);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comp_permission_set;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each check uses the application context; granted shows "已开启", and any other result,
        // including a denial by app ops, shows "未开启".
        if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            tv_openstatus_camara.setText("已开启");
        } else {
            tv_openstatus_camara.setText("未开启");
        }
        // The album row reflects write access to external storage; no separate read permission is
        // checked.
        if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
            tv_openstatus_ablum.setText("已开启");
        } else {
            tv_openstatus_ablum.setText("未开启");
        }
        if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED) {
            tv_openstatus_voice.setText("已开启");
        } else {
            tv_openstatus_voice.setText("未开启");
        }
        // Only coarse location is checked; fine location is not consulted.
        if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
            tv_openstatus_location.setText("已开启");
        } else {
            tv_openstatus_location.setText("未开启");
        }
        if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
            tv_openstatus_call.setText("已开启");
        } else {
            tv_openstatus_call.setText("未开启");
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // All five rows lead to the same settings page, because permissions are changed there and
        // not on this screen.
        if (v.getId() == R.id.view_camara_bar||v.getId() == R.id.view_album_bar||v.getId() == R.id.view_voice_bar||v.getId() == R.id.view_location_bar||v.getId() == R.id.view_call_bar) {
            systemSettingPage();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    private void systemSettingPage(){
        try {
            // Opens this app's details page by its package: URI; any exception from starting it is
            // caught and printed, and the screen stays as it is.
            Intent intent = new Intent().setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
