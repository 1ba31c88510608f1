/*
 * Shows a product's HTML detail text in a WebView that is built in code and added to a
 * LinearLayout from the layout. setWebContent can be called before or after initView. The content
 * is always kept in mWebContent. It loads at once if the WebView exists; otherwise initView loads
 * it once the WebView is attached. Tapped links never navigate inside this view and open a
 * separate activity instead. The fragment's resume, pause and destroy callbacks are passed on to
 * the WebView.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.homepage.ui.activity.CommonSimpleWebviewActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.ui.activity.YouzanActivity;

public class VipDetailLeftFragment extends AbstractFatherFragment {
    private WebView mWebView;
    /**
     * Holds the last HTML given to setWebContent, so initView can load it if it arrived before the
     * WebView was created.
     */
    private String mWebContent;

    public void setWebContent(String webContent) {
        this.mWebContent = webContent;
        if (mWebView != null && !TextUtils.isEmpty(webContent)) {
            try {
                // Loads the string as UTF-8 HTML with no base URL. If the WebView throws, a toast
                // is shown and the fixed fallback page is loaded instead.
                mWebView.loadDataWithBaseURL(null, mWebContent, "text/html", "utf-8", null);
            } catch (Exception e) {
                ToastUtil.showMessage("网页内核异常");
                mWebView.loadUrl("http://www.storyapp.example/");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_left;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        // Retaining the fragment across configuration changes keeps mWebContent with the instance.
        setRetainInstance(true);

        if (view != null) {
            try {
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.webviewddd);
                //用应用的Context在代码中创建WebView
                mWebView = new WebView(KaishuApplication.getContext());

                WebSettings webSettings = mWebView.getSettings();
                if (webSettings != null) {
                    webSettings.setJavaScriptEnabled(true);
                }
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true for every URL stops the WebView from navigating by
                        // itself. URLs containing the host string below open YouzanActivity, any
                        // other non-empty URL opens CommonSimpleWebviewActivity with a fixed
                        // title, and empty URLs are ignored.
                        if (!TextUtils.isEmpty(url)) {
                            if (url.contains("h5.youzan.com")) {
                                YouzanActivity.startActivity(getContext(), null, url);
                            } else {
                                CommonSimpleWebviewActivity.startActivity(getActivity(), "小熊电台", url);
                            }
                        }
                        return true;
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Leaves a 40 dp gap below the WebView inside its container.
                layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(40));
                ll.addView(mWebView, layoutParams);
                if (!TextUtils.isEmpty(mWebContent)) {
                    try {
                        mWebView.loadDataWithBaseURL(null, mWebContent, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        ToastUtil.showMessage("网页内核异常");
                        mWebView.loadUrl("http://www.storyapp.example/");
                    }
                }
            } catch (Exception e) {
                // Failures in this block, including an UnsatisfiedLinkError while the WebView is
                // constructed, are only logged. If construction failed, mWebView stays null, and
                // setWebContent, onResume, onPause and onDestroy all skip it.
                e.printStackTrace();
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
            }
        }
    }

    @Override
    protected String getUmengPageName() {
        return "商品详情-内容简介";
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView's child views and releases it after the fragment is destroyed.
        // Nulling the field turns later setWebContent calls into plain field updates.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
