/*
 * Promotion screen that shows a web page chosen by the account type from the publisherState
 * request, plus buttons for activity details, inviting and earnings. getPublisherInfo loads the
 * dealer page for usertype 1 or the user page otherwise. It records the choice in isNormalUser,
 * which later decides whether the earnings button opens MyEarningsRecordActivity or
 * MyPerformanceActivity. Until that reply arrives the WebView holds no page and the button behaves
 * as for a normal user.
 */
package com.ks.kaishustory.activity.impl;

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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.PublisherStateInfo;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 推广大使首页
 * 
 */
public class PromotionAmbassadorActivity extends KSAbstractActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView mDetailsTv;
	private TextView mYejiTv;
	/**
	 * Defaults to true, so taps before the publisher reply arrives, or after a failed one, go to
	 * the earnings screen.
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
		WebSettings settings = mWebView.getSettings();
		if (settings != null) {
			// 设置WebView是否支持使用js
			settings.setJavaScriptEnabled(true);
			// 缓存模式
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		// Every link is loaded in this same WebView instead of being handed to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			// 重写再加载url的相关方法
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 根据传入的参数再去加载新的网页
				view.loadUrl(url);
				// 返回true，表示当前的webview可以处理打开新网页的请求，不用借助系统浏览器
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 如果加载进度等于100，则隐藏进度条
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				// 否则显示进度条，并更新进度
				else {
					// Shows the bar again when a new load starts after an earlier one hid it at
					// 100.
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
		getPublisherInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tuiguang_details_tv:
			AnalysisBehaviorPointRecoder.generalizeAmb_my_activity_detail();
			CommonSimpleWebviewActivity.startActivity(this,"活动详情",HttpRequestHelper.getH5ShareRequestUrl()+"?type=appActiveDetails");
			break;
		case R.id.tuiguang_yaoqing_tv:
			CommonUtils.startActivity(UmengPusherActiviy.class, this);
			break;
		case R.id.tuiguang_my_money_tv:
			// Dealer accounts get the performance screen; everyone else gets the earnings record.
			if (isNormalUser) {
				AnalysisBehaviorPointRecoder.generalizeAmb_my_profit();
				CommonUtils.startActivity(MyEarningsRecordActivity.class, this);
			} else {
				AnalysisBehaviorPointRecoder.generalizeAmb_my_achievement();
				CommonUtils.startActivity(MyPerformanceActivity.class, this);
			}
			break;
		default:
			break;
		}
	}

	private boolean getPublisherInfo() {
		// Returns whatever publisherState returns; initView ignores it.
		return HttpRequestHelper.publisherState(new StringCallbackRequestCall(){

			@Override
			public void onError(Call call, Exception e, int id) {
				// On request failure the exception's own message is shown and no page is loaded.
				ToastUtil.showMessage(e.getMessage());
			}

			@Override
			public PublicUseBean onResponse(RequestCall requestcall,
												 String response, int id) {
				PublisherStateInfo httpResponseBean = PublisherStateInfo.parse(response);
				// A missing bean, non-zero errcode or null result makes the callback return null
				// and leaves the WebView and buttons unchanged.
				if (httpResponseBean != null && httpResponseBean.errcode == 0 && httpResponseBean.result != null ) {
					int userType = ((PublisherStateInfo) httpResponseBean.result).usertype; //用户类型，1=代理商账号
					if (userType == 1) { //为代理商账号
						mWebView.loadUrl(HttpRequestHelper.getH5ShareRequestUrl()+"?type=appInviteDealers");
						isNormalUser = false;
						mDetailsTv.setVisibility(View.GONE);
						mYejiTv.setText(R.string.tuiguang_my_yeji_list);
					} else { //为普通用户
						mWebView.loadUrl(HttpRequestHelper.getH5ShareRequestUrl()+"?type=appInviteUser");
						isNormalUser = true;
						mDetailsTv.setVisibility(View.VISIBLE);
						mYejiTv.setText(R.string.tuiguang_my_money_list);
					}
				} else {
					httpResponseBean = null;
				}
				return httpResponseBean;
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
		// Stops and destroys the WebView before the base class tears down the activity; the back
		// event is recorded after super.onDestroy().
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
		}
		super.onDestroy();
		AnalysisBehaviorPointRecoder.generalizeAmb_back();
	}
}
