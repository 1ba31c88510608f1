/*
 * Shows the promotion ambassador page: a WebView whose page depends on the user type the server
 * reports, above three text buttons. initView sets up the WebView, its progress bar and the click
 * listeners, then calls getPublisherInfo. That call asynchronously fetches the publisher state and
 * loads either the partner invite page (usertype 1) or the user invite page. The same result hides
 * or shows the activity-details button and relabels the record button. The boolean isNormalUser is
 * the state shared between that asynchronous result and onClick. onDestroy destroys the WebView
 * and nulls the field, and the callbacks check that field before using it.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * 推广大使
 */
public class PromotionAmbassadorActivity extends KSAbstractActivity {
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private TextView mDetailsTv;
    private TextView mYejiTv;
    /**
     * Starts true, so a tap on the record button before the response arrives, or after a failed
     * request, opens the earnings record. Only a successful response with usertype 1 sets it to
     * false.
     */
    private boolean isNormalUser = true;//普通用户(false：合作商)
    @Override
    protected int getLayoutResId() {
        return R.layout.tuiguang_first_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.generalizeAmb_show();
        mProgressBar = findViewById(R.id.tuiguang_webview_progressBar);
        mWebView = findViewById(R.id.tuiguang_webview);
        WebSettings webSettings = mWebView.getSettings();
        // The settings object is null-checked before JavaScript and the default cache mode are
        // applied.
        if (webSettings != null){
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // Loading the URL in the same view and returning true keeps every link navigation inside
        // this WebView instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100){
                    mProgressBar.setVisibility(View.INVISIBLE);
                }else{
                    if (View.INVISIBLE == mProgressBar.getVisibility()){
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        mDetailsTv = (TextView) findViewById(R.id.tuiguang_details_tv);
        mDetailsTv.setOnClickListener(this);
        TextView yaoqingTv = (TextView) findViewById(R.id.tuiguang_yaoqing_tv);
        yaoqingTv.setOnClickListener(this);
        mYejiTv = (TextView) findViewById(R.id.tuiguang_my_money_tv);
        mYejiTv.setOnClickListener(this);
        // The WebView gets its URL only from this call. If no request is made, the page stays blank.
        getPublisherInfo();
    }

    @Override
    protected String getTitleName() {
        return "推广大使";
    }

    @Override
    protected String getUmPageName() {
        return "推广大使";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "generalizeAmb";
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Analytics events are recorded before navigating in the details and record branches; the
        // invite branch records none.
        if (viewId == R.id.tuiguang_details_tv){//活动详情
            AnalysisBehaviorPointRecoder.generalizeAmb_my_activity_detail();
            KsRouterHelper.simpleWebView("活动详情", HttpRequestHelper.getH5ShareRequestUrl() + "?type=appActiveDetails");
        }else if (viewId == R.id.tuiguang_yaoqing_tv){//立即邀请
            CommonUtils.startActivity(UmengPusherActiviy.class, this);
        }else if (viewId == R.id.tuiguang_my_money_tv){//邀请记录
           // The target depends on isNormalUser as last set by getPublisherInfo, so partners reach
           // the performance page and everyone else reaches the earnings page.
           if (isNormalUser){
               AnalysisBehaviorPointRecoder.generalizeAmb_my_profit();
               CommonUtils.startActivity(MyEarningsRecordActivity.class, this);
           }else{
               AnalysisBehaviorPointRecoder.generalizeAmb_my_achievement();
               CommonUtils.startActivity(MyPerformanceActivity.class, this);
           }
        }
    }

    @SuppressLint("CheckResult")
    private void getPublisherInfo() {
        // Without network, or without a logged-in user below, no request is sent and nothing is
        // loaded.
        if (!CommonBaseUtils.isNetworkAvailable()) {
           return;
        }
        //接口调用
        if (UserInfoCenterBridge.isLogined()) {

            // bindToLifecycle ties the subscription to this activity's lifecycle, and the default
            // schedulers are applied before subscribing.
            new HomeMineServiceImpl().publisherState()
                    .compose(bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(publisherState -> {
                        if(publisherState != null){
                            int userType = publisherState.usertype;//1：合作商
                            // mWebView is set to null in onDestroy; this guard drops a response
                            // that arrives after teardown.
                            if (null == mWebView || null == mDetailsTv || null == mYejiTv) return;
                            // Only usertype 1 takes the partner branch; any other value, including
                            // 0, takes the normal-user branch, so both branches set every piece of
                            // UI state explicitly.
                            if (userType == 1){
                                mWebView.loadUrl(HttpRequestHelper.getH5ShareRequestUrl() + "?type=appInviteDealers");
                                isNormalUser = false;
                                mDetailsTv.setVisibility(View.GONE);
                                mYejiTv.setText(R.string.tuiguang_my_yeji_list);
                            }else{
                                mWebView.loadUrl(HttpRequestHelper.getH5ShareRequestUrl() + "?type=appInviteUser");
                                isNormalUser = true;
                                mDetailsTv.setVisibility(View.VISIBLE);
                                mYejiTv.setText(R.string.tuiguang_my_money_list);
                            }
                        }
                    }, e -> {
                        // On a failed request the user invite page is loaded as a fallback, while
                        // isNormalUser, the details button and the record label keep their initial
                        // values.
                        if (null != mWebView) {
                            mWebView.loadUrl(HttpRequestHelper.getH5ShareRequestUrl() + "?type=appInviteUser");
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.generalizeAmb_back();
        if (null != mWebView){
            // Child views are removed before destroy(), and the field is nulled afterwards so the
            // null checks in the request callbacks see the view as gone.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

    }
}
