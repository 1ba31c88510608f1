/*
 * Measures a WebView's height after its next layout and passes it to a callback. The method
 * carries the JavascriptInterface annotation, so a WebView can expose it to page scripts.
 */
package com.ks.kaishustory.utils;

import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ks.kaishustory.listner.WebViewHeightCallback;

public class Mobile {

    @JavascriptInterface
    public void onGetWebContentHeight(final WebView view, final WebViewHeightCallback callback){
        if(view != null){
            // Report the measured height once, after the next layout pass
            view.post(()-> view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This is the measured height in pixels at the moment the layout pass
                    // finishes.
                    final int webViewHeight = view.getMeasuredHeight();
                    if (callback != null)
                        callback.onWebViewHeihgt(webViewHeight);
                }
            }));
        }
    }

}
