/*
 * Privacy menu with three rows. Two rows open agreement pages in the app's web view with fixed
 * titles and addresses, and the third opens the permission status screen. initView registers this
 * activity as the click listener for each row, and onClick dispatches by view id after the
 * inherited handling runs.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class CompSafetyPrivacyActivity extends KSAbstractActivityBottomBar {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CompSafetyPrivacyActivity.class));
    }

    private View view_privacy_bar, view_service_bar, view_privacyset_bar;
    @Override
    protected String getTitleName() {
        return "隐私";
    }

    @Override
    protected String getUmPageName() {
        return "隐私";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        view_privacy_bar=findViewById(R.id.view_privacy_bar);
        view_service_bar=findViewById(R.id.view_service_bar);
        view_privacyset_bar=findViewById(R.id.view_privacyset_bar);
        view_privacy_bar.setOnClickListener(this);
        view_service_bar.setOnClickListener(this);
        view_privacyset_bar.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comp_safety_privacy;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // Clicks on any other id get only the inherited handling from super.onClick.
        if(v.getId()==R.id.view_privacy_bar){
            KsRouterHelper.simpleWebView("用户隐私协议", "https://www.storyapp.example/web/userPrivacyAgreement");
        }else if(v.getId()==R.id.view_service_bar){
            KsRouterHelper.simpleWebView("用户服务协议", "https://short.storyapp.example/b2IBny");
        }else if(v.getId()==R.id.view_privacyset_bar){
            // Opens the permission status screen, which also returns to this menu when closed.
            CompSafetyPermissionActivity.startActivity(getContext());
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


}
