/*
 * After each page finishes loading, passes the WebView and the height callback to
 * Mobile.onGetWebContentHeight. With no Mobile supplied, page loads trigger nothing extra.
 */
package com.ks.kaishustory.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ks.kaishustory.listner.WebViewHeightCallback;
import com.ks.kaishustory.utils.Mobile;

/**
 * 页面加载完后通过 Mobile 量出网页内容高度并回调
 */
public class MyWebViewClient extends WebViewClient {

    private final Mobile mMobile;
    private final WebViewHeightCallback mCallback;

    public MyWebViewClient(Mobile mobile, WebViewHeightCallback callback) {
        this.mMobile = mobile;
        this.mCallback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null Mobile turns the height step off.
        if (mMobile != null) {
            mMobile.onGetWebContentHeight(view, mCallback);
        }
    }
}
