/*
 * Hosts CommonWebViewFragment in a container and passes it what it needs from the activity. The
 * launch overloads put the title, URL and optional out_flag, page_from_no or is_group_booking
 * extras into the intent. setContentViewBefore keeps those extras, and initView hands them to the
 * fragment as arguments with isShowTitle set. Activity results and key presses go to the fragment,
 * and picture-selection requests open the inherited photo-capture sheet on the main thread.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.base.activity.impl.KSAbstractPhotoCaptureActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.fragment.CommonWebViewFragment;

/**
 * 通用的加载URL地址webView activity
 */
@Route(path = "/ks_home_center/commom_webview")
public class CommonWebviewActivity extends KSAbstractPhotoCaptureActivity {

    private CommonWebViewFragment mWebViewFragment;  //webViewFragment

    private String mTitle = "童话屋";

    /**
     * When flag is true, FLAG_ACTIVITY_NEW_TASK is added so non-Activity contexts can launch; the
     * public overloads taking outFlag never add it.
     */
    private static void startActivity(Context context, String title, String url, boolean flag) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        if (flag)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityNewTask(Context context, String title, String url){
        startActivity(context, title, url, true);
    }

    public static void startActivity(Context context, String title, String url){
        startActivity(context, title, url, false);
    }

    public static void startActivity(Context context, String title, String url, int outFlag) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        intent.putExtra("out_flag", outFlag);
        context.startActivity(intent);
    }


    public static void startActivity(Context context, String title, String url, int outFlag, int pageFromNo) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        intent.putExtra("out_flag", outFlag);
        intent.putExtra("page_from_no", pageFromNo);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String title, String url, int outFlag, boolean isGroupBooking) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        intent.putExtra("out_flag", outFlag);
        intent.putExtra("is_group_booking", isGroupBooking);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview_container;
    }

    private Bundle mBundle;

    private boolean mMiniPlayerShowOrHideFlag;  // MiniPlayer 是否显示

    @Override
    protected String getUmPageName() {
        return mTitle;
    }


    @Override
    protected int marginBottom(String routerName) {
        return -1;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

        // This same Bundle becomes the fragment's arguments, so every launch extra reaches
        // CommonWebViewFragment.
        mBundle = getIntent().getExtras();

        // Read from is_show_bottom_mini_player, defaulting to false when the extra is absent.
        mMiniPlayerShowOrHideFlag = getIntent().getBooleanExtra("is_show_bottom_mini_player", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The fragment is created and committed only when none is held yet.
        if (null == mWebViewFragment) {
            FragmentTransaction manger = getSupportFragmentManager().beginTransaction();
            mWebViewFragment = new CommonWebViewFragment();

            if (mBundle != null) {
                // isShowTitle is added to the launch extras so the fragment shows its title bar;
                // an intent with no extras leaves the fragment without arguments.
                mBundle.putBoolean("isShowTitle", true);
                mWebViewFragment.setArguments(mBundle);
            }

            manger.replace(R.id.fragment_container, mWebViewFragment);

            manger.commit();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base photo-capture activity handles the result first, then the fragment receives the
        // same request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewFragment != null) {
            mWebViewFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(mWebViewFragment != null){
            // A true return from the fragment consumes the key; otherwise the activity's default
            // key handling applies.
            if(mWebViewFragment.onKeyDown(keyCode, event))
                return true;
        }
        return super.onKeyDown( keyCode, event);
    }

    @Override
    protected String getTitleName() {
        return mTitle;
    }

    public void toSelectPicSheet() {
        // picSelectSheet shows UI, so it is posted to the main thread whichever thread calls
        // toSelectPicSheet.
        runOnUiThread(()->{picSelectSheet();});  // 在主线程显示底部选图弹窗
    }
}
