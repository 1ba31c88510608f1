/*
 * Shows a promotion screen whose web page and buttons depend on the user's publisher state, which
 * is fetched once at startup. initView sets up the WebView with JavaScript enabled, a client that
 * keeps link navigation inside the view, and a chrome client that drives the progress bar. It then
 * wires three text buttons and calls getPublisherInfo. The response picks one of two H5 pages and
 * sets isNormalUser, which onClick later reads to choose between the earnings screen and the
 * performance screen. Until a usable response arrives, this code loads no page and isNormalUser
 * keeps its default.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.PublisherStateInfo;
import com.ks.kaishustory.homepage.ui.activity.CommonSimpleWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 推广大使
 */

public class PromotionAmbassadorActivity extends KSAbstractActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mDetailsTv;
    private TextView mYejiTv;
    /**
     * Defaults to true, so a tap on the third button before the publisher state arrives, or after
     * the request fails, opens the earnings list.
     */
    private boolean isNormalUser = true;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "推广大使";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.generalizeAmb_show();

        mProgressBar = (ProgressBar) findViewById(R.id.tuiguang_webview_progressBar);
        mWebView = (WebView) findViewById(R.id.tuiguang_webview);
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // Loading the URL in the same view and returning true keeps every link the page follows
        // inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value, such as 30 when a new page starts
                // after a finished load, makes the bar visible again and sets that progress, so
                // each load shows the bar.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == mProgressBar.getVisibility()) {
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

        // Called only after every view is found, because the response callback writes to mWebView,
        // mDetailsTv and mYejiTv.
        getPublisherInfo();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tuiguang_details_tv://活动详情
                AnalysisBehaviorPointRecoder.generalizeAmb_my_activity_detail();
                 CommonSimpleWebviewActivity.startActivity(this, "活动详情",
               HttpRequestHelper.getH5ShareRequestUrl() + "?type=appActiveDetails");
                break;
            case R.id.tuiguang_yaoqing_tv://立即邀请
                CommonUtils.startActivity(UmengPusherActiviy.class, this);
                break;
            case R.id.tuiguang_my_money_tv://我的收益
                // isNormalUser becomes false only when the publisher-state response reports
                // usertype 1.
                if(isNormalUser){
                    AnalysisBehaviorPointRecoder.generalizeAmb_my_profit();
                    CommonUtils.startActivity(MyEarningsRecordActivity.class, this);
                } else {
                    AnalysisBehaviorPointRecoder.generalizeAmb_my_achievement();
                    CommonUtils.startActivity(MyPerformanceActivity.class, this);
                }
                break;
        }
    }

    /**
     * Returns whatever publisherState returns, and initView ignores it. onResponse acts only when
     * the result parses, errcode is 0 and result is present. Usertype 1 loads the dealer invite
     * page, hides the details button and relabels the third button as performance. Any other
     * usertype loads the user invite page, shows details and labels the third button as earnings.
     * Otherwise the callback returns null and leaves the views untouched.
     */
    private boolean getPublisherInfo() {
        return HttpRequestHelper.publisherState(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // A failed request only shows the error text, so the web view stays empty and
                // isNormalUser keeps its default.
                ToastUtil.showMessage(e.getMessage());
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String result, int id) {
                PublisherStateInfo info = PublisherStateInfo.parse(result);
                if (info != null && info.errcode == 0 && info.result != null) {
                    int usertype = info.result.usertype;
                    if (usertype != 1) {  //不是分销商
                        mWebView.loadUrl(HttpRequestHelper.getH5ShareRequestUrl() + "?type=appInviteUser");
                        isNormalUser = true;
                        mDetailsTv.setVisibility(View.VISIBLE);
                        mYejiTv.setText(R.string.tuiguang_my_money_list);
                    } else {
                        mWebView.loadUrl(HttpRequestHelper.getH5ShareRequestUrl() + "?type=appInviteDealers");
                        isNormalUser = false;
                        mDetailsTv.setVisibility(View.GONE);
                        mYejiTv.setText(R.string.tuiguang_my_yeji_list);
                    }
                } else {
                    info = null;
                }
                return info;
            }
        });
    }

    @Override
    protected String getUmPageName() {
        return "推广大使";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tuiguang_first_page;
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before the base teardown runs.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
        // The back event is recorded after the base onDestroy has run.
        AnalysisBehaviorPointRecoder.generalizeAmb_back();
    }
}
