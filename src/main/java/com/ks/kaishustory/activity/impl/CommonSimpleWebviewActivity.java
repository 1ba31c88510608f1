/*
 * Shows one web page in a WebView under a title bar. The title and URL come from intent extras
 * that startActivity packs, and the defaults below are used when the extras are absent. JavaScript
 * and DOM storage are enabled. Link navigation stays inside the view, a progress bar tracks
 * loading, and the bar title follows the page's own title.
 */
package com.ks.kaishustory.activity.impl;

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

public class CommonSimpleWebviewActivity extends KSAbstractActivity {

    public static final String TITLE_NAME = "title_name";
    public static final String WEB_URL = "web_url";

    private ProgressBar mProgressBar;
    private TextView mTitleTv;
    private WebView mWebView;
    private String mUrl = "http://www.storyhome.example/";
    private String mTitle = "童话时间";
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
        // Runs before the layout is set, so mTitle is already final when the base class asks
        // getTitleName. Each missing key falls back to the current default value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString(TITLE_NAME,mTitle);
            mUrl = bundle.getString(WEB_URL,mUrl);
        }
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {

        mTitleTv = (TextView) findViewById(R.id.bar_title);
        mProgressBar = (ProgressBar)findViewById(R.id.webview_progressBar);
        mWebView = (WebView)findViewById(R.id.webview_common);

        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            // 设置可以使用localStorage
            settings.setDomStorageEnabled(true);
        }

        // Returning true after loading the URL into the same view keeps every clicked link inside
        // this WebView instead of handing it to an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value makes it visible again first, so a
                // second page load after a finished one shows progress once more.
                if(newProgress==100){
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else{
                    if(View.VISIBLE!=mProgressBar.getVisibility()){
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The bar title is replaced by the page's title as soon as it is received,
                // overriding the title passed in the extras.
                mTitleTv.setText(s);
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
     * Entry point for callers. It packs the title and URL under the keys that setContentViewBefore
     * reads back.
     */
    public static void startActivity(Context context,String title,String linkurl) {
        Intent intent = new Intent(context, CommonSimpleWebviewActivity.class);
        intent.putExtra(CommonSimpleWebviewActivity.TITLE_NAME,title);
        intent.putExtra(CommonSimpleWebviewActivity.WEB_URL,linkurl);
        context.startActivity(intent);
    }



}
