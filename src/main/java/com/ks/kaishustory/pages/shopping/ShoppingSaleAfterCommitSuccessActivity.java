/*
 * Shows the screen confirming an after-sale request was submitted. Its two buttons, for viewing
 * progress and for going home, both just finish the activity, so the user goes back to the
 * previous screen in the task.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;

/**
 * 售后提交成功页面
 */
public class ShoppingSaleAfterCommitSuccessActivity extends BaseCommonAudioColumnActivity {

    private TextView tv_aftersale_progress;
    private TextView tv_back_home;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, because Android
     * refuses to start an activity from a non-Activity context without that flag.
     */
    public static void startActivity(Context context){

        Intent intent = new Intent(context,ShoppingSaleAfterCommitSuccessActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_saleafter_commit_success;
    }

    @Override
    protected String getUmPageName() {
        return "申请提交成功";
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first. The view id then picks the action, and ids other
        // than the two buttons do nothing here.
        super.onClick(v);

        int viewId = v.getId();
        if(viewId==R.id.tv_aftersale_progress ){
            jumpPageProgress();
        }else if(viewId==R.id.tv_back_home){
            jumpPageHome();
        }
    }

    private void jumpPageProgress(){
        finish();
    }

    private void jumpPageHome(){
        finish();
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initContentView(@Nullable Bundle savedInstanceState) {

        // Both text views use this activity as their click listener, so their taps arrive in
        // onClick.
        tv_aftersale_progress = findViewById(R.id.tv_aftersale_progress);
        tv_back_home = findViewById(R.id.tv_back_home);
        tv_aftersale_progress.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);
    }

    @Override
    protected int marginBottom(String pageStyle) {
        return -1;
    }

}
