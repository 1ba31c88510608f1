/*
 * Reports a web view's height as an int through onWebViewHeihgt.
 */
package com.ks.kaishustory.listner;

public interface WebViewHeightCallback {
    void onWebViewHeihgt(int height);
}
