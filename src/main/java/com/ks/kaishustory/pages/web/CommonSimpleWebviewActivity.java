/*
 * Opens a URL, passed in the launching intent, in a WebView with a progress bar and a title bar
 * that follows the page's title. startActivity packs the title and URL as extras.
 * setContentViewBefore reads them back before the layout is set, and initView configures the
 * WebView and loads the URL.
 */
package com.ks.kaishustory.pages.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * 文件描述：通用的webview页面，用此页面显示url即可
 */

public class CommonSimpleWebviewActivity extends KSAbstractActivity {
    public static final String WEB_URL = "web_url";
    public static final String TITLE_NAME = "title_name";

    private TextView mTitleTv;
    private ProgressBar mProgressBar;

    private WebView mWebView;

    /**
     * These defaults apply when the intent carries no extras at all.
     */
    private String mUrl = "http://www.storyapp.example/";
    private String mTitle = "小熊电台";

    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Each key falls back to its own default, whether the extra is missing or was stored
            // as null. Bundle.getString with a default returns the default in both cases, so
            // startActivity with a null URL still loads the fallback page.
            mTitle = b.getString(TITLE_NAME, "小熊电台");
            mUrl = b.getString(WEB_URL, "http://www.storyapp.example/");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTitleTv = (TextView) findViewById(R.id.bar_title);
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        mWebView = (WebView) findViewById(R.id.webview_common);
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView, so navigation stays on this screen.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value, such as 40, shows the bar again if it
                // was hidden and sets it to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the title bar text, while getTitleName and
                // getUmPageName keep returning mTitle.
                mTitleTv.setText(title);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_simple_webview;
    }

    /**
     * Packs the title and URL as extras for setContentViewBefore to read.
     */
    public static void startActivity(Context context, String title, String linkUrl) {
        Intent intent = new Intent(context, CommonSimpleWebviewActivity.class);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(WEB_URL, linkUrl);
        context.startActivity(intent);
    }
}
