/*
 * Shows either a URL or an inline HTML string in a WebView with a progress bar. The title, URL and
 * content come from launch extras read in setContentViewBefore. initView turns on JavaScript and
 * DOM storage, keeps link navigation inside the WebView and mirrors load progress and page title
 * into the bar. It then loads the HTML string if non-empty, otherwise the URL, and onDestroy tears
 * the WebView down.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * 通用的webview
 */

@Route(path = "/ks_home_center/simple_webview")
public class CommonSimpleWebviewActivity extends KSAbstractActivity {
    /**
     * Extra key for raw HTML; a non-empty value is loaded instead of web_url.
     */
    private final static String WEB_CONTENT_STR = "web_content_str";
    /** 进度条 */
    private ProgressBar mProgressBar;
    /** WebView */
    private WebView mWebView;
    /** 导航栏上显示的标题 */
    private TextView mTitleTv;
    /** 跳转过来显示的title名称 */
    private String mTitle = "童话屋";
    private String mUrl = "http://www.storyapp.example/";
    private String mMediaConten;

    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

        // Without extras the fields keep their defaults; Bundle.getString with a default also
        // returns the default for a null entry, so a null title still shows 童话屋.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mTitle = mBundle.getString("title_name", "童话屋");
            mUrl = mBundle.getString("web_url", "http://www.storyapp.example/");
            mMediaConten = mBundle.getString(WEB_CONTENT_STR);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleTv = findViewById(R.id.bar_title);

        mProgressBar = findViewById(R.id.webview_progressBar);

        mWebView = findViewById(R.id.webview_common);

        WebSettings webSetting = mWebView.getSettings();
        // 设置能够解析Javascript
        if (null != webSetting) {
            webSetting.setJavaScriptEnabled(true);
            webSetting.setDomStorageEnabled(true);
        }
        // 100 keeps page text at its own size regardless of the system font scale.
        mWebView.getSettings().setTextZoom(100); // 固定文字缩放比例

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every clicked link inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 收到加载进度变化
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100, and any lower value shows it again, so a new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            /**
             * 收到标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // An empty title or about:blank leaves the previous bar title in place.
                if (!TextUtils.isEmpty(title) && !"about:blank".equals(title)) {
                    mTitleTv.setText(title);
                }
            }
        });

        if (!TextUtils.isEmpty(mMediaConten)) {
            // With a null base URL, relative links in the HTML have no page address to resolve
            // against.
            mWebView.loadDataWithBaseURL(null, mMediaConten, "text/html", "utf-8", null);
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_simple_webview;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so mContext must be an Activity.
     */
    public static void startActivity(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, CommonSimpleWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        mContext.startActivity(intent);
    }

    /**
     * Sends no web_url, so if content is empty the default URL loads instead.
     */
    public static void startActivityByContent(Context context, String title, String content) {
        Intent intent = new Intent(context, CommonSimpleWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra(WEB_CONTENT_STR, content);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // The child views are removed before destroy; nulling the field makes the null check
            // skip a second teardown.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
