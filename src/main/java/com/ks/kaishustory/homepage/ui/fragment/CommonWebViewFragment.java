/*
 * Shows a web page inside a fragment, decides how each link navigates, and exposes a bridge object
 * named "jscontrol" so page script can open native screens, log in, pay, share, save images, pick
 * a photo and control playback. Native results go back to the page as "HybridFunc.<name>(json)"
 * script calls, using function names the page supplied earlier. Bridge calls fill fields (share
 * payloads, pay callback names, the isTestOk flag) that the share dialog, event-bus subscribers
 * and onResume read later. Arguments are read in setContentViewBefore before initView builds and
 * loads the WebView. The host activity must forward activity results, crop results and back-key
 * presses to the public handlers here.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.UnLockSuccessRefrshEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.ui.ExtendedWebView;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.kspayimpl.productbuy.H5PayController;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.share.ShareComponentWithCallbackUtils;
import com.ks.kaishustory.utils.share.ShareEventCallback;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ks.userinfocenter.net.LogOutConsumer;
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the tab refresh/scroll-to-top listener so a host tab can drive the page. Both
 * requests become HybridFunc events for the page script and never reload natively.
 */
public class CommonWebViewFragment extends AbstractFatherFragment implements TabRefreshOrTopListener {
	private final String TAG = "CommonWebViewFragment";
	private ExtendedWebView mWebView;
	/**
	 * Page function name set by getPhoto. After the chosen photo is uploaded, updatCustomIcon
	 * calls it with {"url": ...}. Nothing is sent back while it is empty.
	 */
	String mgetPhotoCallBackName;
	private TextView mTitleTv;
	private LinearLayout mLlEmptyLayout;
	private ProgressBar mProgressBar;
	/**
	 * Host activity, captured in onAttach, or in onCreate when onAttach left it null. Bridge
	 * methods, share calls and payment launches use it, and most of them check it for null first.
	 */
	private Activity context;
	/**
	 * Default page used when the "web_url" argument is absent outside group-booking mode. In
	 * group-booking mode the default is the empty string instead.
	 */
	private String mUrl = "http://www.listenhub.example/";
    private String mTitle = "星河电台";
	/**
	 * Request code for the pre-5.0 chooser path; handleActivityResult matches it only on those
	 * versions.
	 */
	private static final int FILECHOOSER_RESULTCODE = 2;
	/**
	 * Request code for the 5.0+ onShowFileChooser path; any other request code on 5.0+ goes to the
	 * share SDK instead.
	 */
	private static final int REQUEST_SELECT_FILE = 100;
	/**
	 * Pending single-Uri callback from the legacy openFileChooser hooks. It is answered once in
	 * handleActivityResult and then cleared.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending multi-Uri callback from onShowFileChooser. Before a new chooser is stored, an older
	 * pending one is answered with null so the page does not wait on it.
	 */
	private ValueCallback<Uri[]> uploadMessage;
	//页面来源，1100 我的课程详情页（需要统计打点）   1101 我的课程-新增训练营打点
	private int mPageFrom;

    /**
     *  这个页面分享（右上角） + 页面内分享 走同一个分享逻辑
     */
    private String shareDesc;
    /**
     * Description used only for the moments/timeline channel of a type-1 share. When it is empty,
     * shareDesc is used instead.
     */
    private String onlyCirclShareDesc;
    private String shareLink;
    private String shareIconUrl;
    /**
     * Image payload handed both to the share dialog and to the type-3 image share.
     */
    private String shareImgData;
    private String shareTitle;
    private String shareVoiceUrl;
    private String shareVideoUrl;
    /**
     * Share kind read by rightGlobalShare: 1 text link, 2 audio, 3 image, 4 video, 6 mini program.
     * Type 5 hides the top-right share icon and shares nothing.
     */
    private int shareType;
    /**
     * Id from the "rbiId" key, attached to every share analytics call. Both share parsers
     * overwrite it, so it reflects whichever payload came last.
     */
    private String mAid;
    private String miniProgramId;
    private String miniProgramPath;
    private String dialogMainTitle;
    private String dialogSubTitle;
    /**
     * Read from "out_flag" with getInt, so a missing key gives 0. Any non-zero value shows the
     * empty layout instead of loading the page.
     */
    private int mOutFlag;
    private View mShareIcon;
    /**
     * Page code sent as source or channel in analytics and purchases. When empty, callers fall
     * back to "webactivity" or "activity". It is overwritten by a non-empty "aPage" in share
     * payloads and by "orderChannel" in addOrderParams.
     */
    private String mAPageCode;

	/**
	 * The inner* fields mirror the top-right share fields above. They are filled by
	 * openAppShareDialog through parseOpenShareData, and isRightTopShare decides which set a share
	 * reads.
	 */
	private String innerShareDesc;
	private String innerOnlyCirclShareDesc;
	private String innerShareLink;
	private String innerShareIconUrl;
	private String innerShareImgData;
	private String innerShareTitle;
	private String innerShareVoiceUrl;
	private String innerShareVideoUrl;
	private int innerShareType;
	private String innerMiniProgramId;
	private String innerMiniProgramPath;

	/**
	 * Page function told about share results for the top-right set. The inner set has its own
	 * callback on the next line.
	 */
	private String shareCallback;
	private String innerShareCallback;
    private String mTopBgColor;

	/**
	 * Channel names shown in the dialog for each share set. A payload without a "channel" array
	 * leaves the previous list in place.
	 */
	private List<String> shareChannelLists = new ArrayList<>();
	private List<String> innerShareChannelLists = new ArrayList<>();
	/**
	 * True when the URL contains "srdz". Such pages get the srdz host as Referer when
	 * shouldOverrideUrlLoading follows their links.
	 */
	private boolean isHuibenZhifu;
	/**
	 * True when the URL contains the wx host. Link loads then carry that host as Referer, the same
	 * way as the srdz case.
	 */
	private boolean isKSActivity;
	/**
	 * Created with the fragment, so posted work runs on its thread. Bridge methods run on a
	 * WebView background thread, so UI changes and dialogs from them are posted through this
	 * handler.
	 */
	private Handler mHandle = new Handler();
	private boolean isShowTitle;
	/**
	 * Set when the page sends the user to login, the member centre or payment, or by refreshPage
	 * and PayOkEvent. onResume consumes it once the user is logged in: it pushes user info, calls
	 * newGiveUserMethod, reloads and clears the flag.
	 */
	private boolean isTestOk;
	// 组 ID
	private int mLayoutGroupId;
	/**
	 * Selects which share set (top-right or inner) doshare, the result callbacks and the dialog
	 * use. It is set true by the share icon and readPartnerInvite, and false by
	 * openAppShareDialog.
	 */
	private boolean isRightTopShare;
	/**
	 * Last function name the page gave to getAppInfos. onResume calls it again with fresh user
	 * info after a login round trip.
	 */
	private String newGiveUserMethod;
	/**
	 * Replaced with a new instance by checkHomeService before each request.
	 */
	private HomeProductService mHomeProductService;
	/**
	 * Page callback for the legacy linkToPay flow, fired from onEventPayOk only for a matching
	 * product id. It is reset in onDestroy.
	 */
	private String payCallbackMethod = "";
	/**
	 * Success and failure callbacks for the callPaySDK flow. onH5PayFinish reads them, and
	 * handleH5Pay keeps the old value when a key is absent.
	 */
	private String payCallBackSuccess = "";
	private String payCallBackFail = "";
	/**
	 * Blocks a second share while one is running. The share listener sets it on start and clears
	 * it on result, error or cancel, and onResume also clears it in case no result arrived.
	 */
	private boolean isSharing;
	/**
	 * Channel tokens as the page sends them in "channel". In immediate mode only the first two
	 * trigger a direct share.
	 */
	private static final String SHARE_WX = "wx";
	private static final String SHARE_PYQ = "timeline";
	private static final String SHARE_SAVE = "save";
	private static final String SHARE_WEIBO = "weibo";
	private static final String SHARE_QQ = "qq";
	private boolean isGroupBooking;
	private TextView mTvEmpty;
	/**
	 * Story id last started through play(). onCallH5Event skips onStoryChangeEvent while that
	 * story is playing, so the page is not told about its own change.
	 */
	private int mH5PlayId = 0;
	/**
	 * Product id of the pending legacy purchase; -1 means none. onEventPayOk matches event product
	 * ids against it.
	 */
	private int payPruductId = -1;
	private String orderParams;
	/**
	 * Only assigned when a payload contains "immediate", so a later payload without the key keeps
	 * the earlier value.
	 */
	private int immediate;

	/**
	 * Uses the Activity overload and keeps the host for later calls. A null argument leaves the
	 * field as it was.
	 */
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if( context != null )
			this.context = context;
	}

	/**
	 * If onAttach did not set the host, getActivity() is used here instead.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( context == null && getActivity() != null ){
			context = getActivity();
		}
	}

	@Override
	protected String getTitleStr() {
		return "";
	}

	/**
	 * Page name reported to analytics for this screen.
	 */
	@Override
	protected String getUmengPageName() {
		return "故事首页网页";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_common_webview;
	}

	/**
	 * Reads the arguments into the fields initView later reads: title, URL, flags and background
	 * colour. It also sets the login cookie before anything loads.
	 */
	@Override
	protected void setContentViewBefore() {
		super.setContentViewBefore();
		// The cookie must be set before the first load so the page's first request carries the
		// uid.
		addCookie();
		Bundle bundle = getArguments();

		if (bundle != null) {
			mTitle = bundle.getString("title_name", "星河电台");
			// Group-booking mode changes both the URL default and the empty-URL handling: a
			// missing URL shows the "no group orders" empty layout rather than finishing the host.
			isGroupBooking = bundle.getBoolean("is_group_booking", false);
			if (!isGroupBooking) {
				mUrl = bundle.getString("web_url", "http://www.listenhub.example/");
			} else {
				mUrl = bundle.getString("web_url", "");
			}
			// getInt and getBoolean return 0 and false for missing keys, so by default the page
			// loads and the native title bar stays hidden.
			mOutFlag =  bundle.getInt("out_flag");
			mPageFrom = bundle.getInt("page_from_no");
			isShowTitle = bundle.getBoolean("isShowTitle");
            mTopBgColor = bundle.getString("top_bg_color");
		}
		// Outside group-booking mode, an empty URL finishes the host and returns before the
		// link-routing flags are computed.
		if (!isGroupBooking) {
			if (TextUtils.isEmpty(mUrl)) {
				if (getActivity() != null) {
					getActivity().finish();
				}
				return;
			}
			// For example, a URL containing "srdz" sets isHuibenZhifu, and one containing the wx
			// host sets isKSActivity. Both can be true, and the srdz branch is then checked first.
			isHuibenZhifu = mUrl.contains("srdz");
			isKSActivity = mUrl.contains("wx.listenhub.example");
		}
	}
	/**
	 * When logged in, writes "uid=<id>;path=/" into the CookieManager for the configured H5 domain
	 * so every path there sees the user id. When logged out it writes nothing, and any earlier
	 * cookie stays.
	 */
	private void addCookie(){
		if(LoginController.isLogined()){
			CookieManager cookieManager = CookieManager.getInstance();
			String cookie = "uid=" + LoginController.getMasterUserId() + ";path=/";

			cookieManager.setCookie(HttpConfigHelper.getH5Domain(HttpConfigHelper.getBuildTarget()), cookie);
		}
	}
	/**
	 * Builds the views, configures and loads the WebView, and registers for bus events. The
	 * registration is undone in onDestroy.
	 */
	@Override
	protected void initView(View view) {
		BusProvider.getInstance().register(this);
		if(isShowTitle){
			view.findViewById(R.id.layout).setVisibility(View.VISIBLE);
		}
		mTitleTv = (TextView) view.findViewById(com.ks.kaishustory.app.R.id.bar_title);

		// Goes back in web history first. Only at the first page does it leave; page source 1101
		// first opens the camp detail parsed from the URL.
		view.findViewById(com.ks.kaishustory.app.R.id.common_webview_iv_back).setOnClickListener(v -> {
			LogUtil.e("back 返回--cangoback=" + mWebView.canGoBack());
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
			    if( mPageFrom == 1101 ){
			        jumpTrainingCampCourse();
                }
				finishActivity();
			}
		});
		// Close finishes the host at once, skipping web history and the 1101 camp jump.
		view.findViewById(com.ks.kaishustory.app.R.id.common_webview_iv_colse).setOnClickListener(v -> { if(getActivity() != null) getActivity().finish(); });

		mShareIcon =  view.findViewById(com.ks.kaishustory.app.R.id.view_share);
		// Hidden until operateShare receives a share payload whose type is not 5.
		mShareIcon.setVisibility(View.GONE);
		mShareIcon.setOnClickListener(v -> {
            isRightTopShare = true;
            AnalysisBehaviorPointRecoder.activity_share_trigger(mAPageCode, mAid);
            popShareDialog();
        });
		mProgressBar = (ProgressBar) view.findViewById(com.ks.kaishustory.app.R.id.webview_progressBar);
		mLlEmptyLayout = (LinearLayout) view.findViewById(com.ks.kaishustory.app.R.id.ll_empty_layout);
		mTvEmpty = (TextView) view.findViewById(com.ks.kaishustory.app.R.id.tv_empty);
		mWebView = (ExtendedWebView) view.findViewById(com.ks.kaishustory.app.R.id.webview_common);
		// Color.parseColor accepts values such as "#RRGGBB". An unparsable value throws and is
		// caught, leaving the WebView's previous background.
		if(!TextUtils.isEmpty(mTopBgColor)){
		    try {
                mWebView.setBackgroundColor(Color.parseColor(mTopBgColor));
            }catch ( Exception e ){
                e.printStackTrace();
            }
        }else{
            mWebView.setBackgroundColor(getResources().getColor(R.color.white));
        }

		// Loads only when out_flag is 0 and a URL exists. Otherwise the else branch shows the
		// empty layout with a mode-specific message.
		if (mOutFlag == 0 && !TextUtils.isEmpty(mUrl)) {
			mWebView.setVisibility(View.VISIBLE);
			mLlEmptyLayout.setVisibility(View.GONE);
			WebSettings settings = mWebView.getSettings();
			if (settings != null) {
				String userAgent = settings.getUserAgentString();

			    LogUtil.e("ua="+userAgent);
			    // The UA suffix lets page script tell it is running inside the Android app.
			    settings.setUserAgentString(userAgent+"&platform/ksandroid");
				settings.setJavaScriptEnabled(true);
				settings.setDomStorageEnabled(true);
				// Disables the HTTP cache, so each load and reload fetches fresh pages.
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// On 5.0+, lets HTTPS pages load HTTP subresources, which the default mode
					// would block.
					settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				}
			}
			// Fixes text zoom at 100% so the system font-size setting does not rescale page
			// layouts.
			mWebView.getSettings().setTextZoom(100);

			// Exposes JsInteration to page script as window.jscontrol. Only methods annotated
			// @JavascriptInterface are callable.
			mWebView.addJavascriptInterface(new JsInteration(), "jscontrol");
			mWebView.setWebViewClient(new WebViewClient(){

				// Routes each navigation. Returning false hands the load back to the WebView;
				// every other branch returns true after loading or launching something itself.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LogUtil.e("webview__url=" + url);
					// The payment-site host is left to the WebView so its own redirects continue
					// inside the page.
					if (url != null && url.contains("mclient.alipay.com")) {//判断当支付宝支付
						return false;
					}
					if (url.startsWith("http") || url.startsWith("https")) {
						// Links to the youzan mall host open the native youzan screen instead of
						// loading here.
						if( url.contains("h5.youzan.com")){
							KsRouterHelper.youzan( url );
						}else {
							if (isHuibenZhifu) {
								// The Referer host depends on the build environment: the test srdz
								// host in test builds, the production one otherwise.
								String targetUrl = HttpRequestHelper.getBuildTarget() == HttpRequestHelper.ENVIRONMENT_TEST ? "http://test.srdz.listenhub.example" : "http://srdz.listenhub.example";
								//判断系统版本，处理webview 不能跳转的bug
								if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
									// On 4.4.3 and 4.4.4, a stub page is loaded with the target
									// host as base URL, and its script redirects to the link. The
									// navigation then carries that host as referrer. Other
									// versions send a Referer header through loadUrl.
									String data = "<script>window.location.href=\"" + url + "\";</script>";
									view.loadDataWithBaseURL(targetUrl, data, "text/html", "utf-8", null);
								} else {
									Map<String, String> extraHeaders = new HashMap<String, String>();
									extraHeaders.put("Referer", targetUrl);
									view.loadUrl(url, extraHeaders);
								}

							} else if (isKSActivity) {
								String targetUrl = "https://wx.listenhub.example";
								if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
									String data = "<script>window.location.href=\"" + url + "\";</script>";
									view.loadDataWithBaseURL(targetUrl, data, "text/html", "utf-8", null);
								} else {
									Map<String, String> extraHeaders = new HashMap<String, String>();
									extraHeaders.put("Referer", targetUrl);
									view.loadUrl(url, extraHeaders);
								}
							} else if (isOwnPage(url)) {
								view.loadUrl(url);
							} else {
								//外站的页面不带jscontrol和用户信息，用浏览器打开
								try {
									// Fails when no app can handle the link; the failure is caught
									// and the WebView stays on the current page.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// Non-http schemes such as "tel:" are handed to whatever app claims them.
						// With no handler the exception is caught and nothing happens.
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return true;
				}

				// Only logs the error. The WebView shows its own error content and the empty
				// layout is not used.
				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					LogUtil.e("error=" + error.toString());
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					LogUtil.e("onReceivedError=" + failingUrl);
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				// Sends device and user info to pages on the app's own hosts as upAppInfo(json), a
				// global page function rather than a HybridFunc one. The call happens on every
				// finished load, including redirects and reloads.
				@Override
				public void onPageFinished(WebView view, String url) {
					String loadUrl = "javascript:upAppInfo(" + getJsonAppInfo() + ");void(0);";
					if (mWebView != null && isOwnPage(url)) {
						mWebView.loadUrl(loadUrl);
					}
					super.onPageFinished(view, url);
				}

				// Cancels the load on any certificate error, so pages with invalid certificates do
				// not display.
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					handler.cancel();
				}
			});

			mWebView.setWebChromeClient(new WebChromeClient() {

				// At 100 the bar hides; any lower value shows it again, which covers later in-page
				// loads.
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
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
					// The page title replaces the title set from the arguments once the page
					// reports it.
					super.onReceivedTitle(view, title);
					mTitleTv.setText(title);
				}

				// These openFileChooser overloads are not overrides of the public API; older
				// WebView versions find them by signature. All three store the single-Uri callback
				// and open an image picker with FILECHOOSER_RESULTCODE.
				protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
				}
				//For Android 5.0+
				@TargetApi(21)
				public boolean onShowFileChooser(
						WebView webView, ValueCallback<Uri[]> filePathCallback,
						WebChromeClient.FileChooserParams fileChooserParams) {
					// The page's earlier chooser request is answered with null before the new one
					// is stored.
					if (uploadMessage != null) {
						uploadMessage.onReceiveValue(null);
						uploadMessage = null;
					}

					uploadMessage = filePathCallback;

					// The intent comes from the page's input attributes, such as accept types and
					// multiple selection.
					Intent intent = fileChooserParams.createIntent();
					try {
						startActivityForResult(intent, REQUEST_SELECT_FILE);
					} catch (ActivityNotFoundException e) {
						uploadMessage = null;
						Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
						return false;
					}
					return true;
				}
				public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
				}

				protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
				}
			});

			mWebView.loadUrl(mUrl);
			// Page source 1100 records a class-detail view each time the page is loaded here.
			if (mPageFrom == 1100) {
				AnalysisBehaviorPointRecoder.my_class_detail_show();
			}
		} else {
			// Empty state: the progress bar and WebView are hidden, and no WebView clients or
			// bridge are installed.
			mProgressBar.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
			mLlEmptyLayout.setVisibility(View.VISIBLE);
			if (isGroupBooking) {
				mTvEmpty.setText("还没有拼团的订单哦~");
			} else {
				mTvEmpty.setText("暂时还没有体验活动, 敬请期待哦~");
			}
		}
		// Set after either branch. onReceivedTitle later replaces it with the page's own title.
		mTitleTv.setText(mTitle);
    }

	/**
	 * 本应用的页面：与接口同一主机，或在应用自己的域名下
	 */
	private static boolean isOwnPage(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && (host.equals(Uri.parse(HttpRequestHelper.getRequestUrl()).getHost())
				|| host.endsWith(".fableapp.example") || host.endsWith(".listenhub.example"));
	}

	/**
	 * Opens the camp detail for the productId in the page URL. Example: "...?a=1&productId=42&b=7"
	 * takes the text between "productId=" and the next "&", giving "42"; with no following "&" it
	 * reads to the end. With no id, or the key at index 0, it does nothing.
	 */
	private void jumpTrainingCampCourse(){
		if( TextUtils.isEmpty(mUrl) ) return;
		int from = -1;
		int endIndex = -1;
		String productId = "";
		if(( from = mUrl.indexOf("productId=")) > 0 ){
			endIndex = mUrl.indexOf("&", from);
			if( endIndex < 0 ) endIndex = mUrl.length();
			productId = mUrl.substring( from + "productId=".length(), endIndex );
		}
		String pageCode = TextUtils.isEmpty(mAPageCode) ? "webactivity" : mAPageCode;
		if(!TextUtils.isEmpty(productId)){
			KsRouterHelper.trainingCampDetail(productId,pageCode);
		}
	}

    /**
     * Shows the native share dialog with the channel list and image from the set picked by
     * isRightTopShare. Both sets share the popup titles. A chosen channel runs the matching
     * WeChat, timeline, Weibo or QQ share, and cancelling reports a failure with shareWhere 0 to
     * the page.
     */
    private void popShareDialog() {
        boolean isRightTopSharew = isRightTopShare;
        String imageData = isRightTopSharew ? shareImgData : innerShareImgData;
        ShareComponentWithCallbackUtils.showShareDialog(context, dialogMainTitle,
                dialogSubTitle, isRightTopSharew ? shareChannelLists : innerShareChannelLists,imageData, new ShareEventCallback() {
            @Override
            public void onStartShare(SHARE_MEDIA share_media) {
                switch (share_media) {
                    case WEIXIN:
                        friendShare();
                        break;
                    case WEIXIN_CIRCLE:
                        friendCircleShare();
                        break;
                    case SINA:
                        dialogSina();
                        break;
                    case QQ:
                        dialogQQ();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelShare() {
                h5ShareNativeCancelCallBack();
            }
        });
    }

    /**
     * Builds analytics JSON. Example: ("12", true) gives {"activity-id":<mAid>,"bandu-id":"12"},
     * ("12", false) uses "record-id", and an empty id adds only "activity-id". Callers pass an int
     * plus "", so a missing id arrives as "0" and is still added.
     */
    private String getAnalyJsonText(String bandudiId,boolean isBandu) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity-id",mAid);
            if (!TextUtils.isEmpty(bandudiId)) {
                String targetId = isBandu ? "bandu-id" : "record-id";
                jsonObject.put(targetId,bandudiId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Routes by "opentype": "sku" opens product detail built from productid, productname and
     * producttype; "mama" selects main tab 1; "vip" opens the VIP product list. Invalid JSON or
     * any other type does nothing.
     */
    private void operateLinkToCouponPage(String jsonMessage) {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(jsonMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        String openType = jsonData.optString("opentype");
        int productid = jsonData.optInt("productid");
        int producttype = jsonData.optInt("producttype");
        String productname = jsonData.optString("productname");
        if ("sku".equals(openType)) {
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid(productid);
            productsBean.setProductname(productname);
            productsBean.setContenttype(producttype);
            KaishuJumpUtils.jumpVipProductDetail(getContext(),productsBean,null,"activity");
        } else if ("mama".equals(openType)) {
            KsRouterHelper.mainTab(1);
        } else if ("vip".equals(openType)) {
            CommonUtils.startActivity(AllVipProductActivity.class, getContext());
        }
    }

    /**
     * optInt gives 0 for a missing or non-numeric productid, and any id at or below 0 stops here.
     * Other types open product detail with the page code as both source and channel.
     */
    private void operateLinkToProductPage(String jsonMessage) {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(jsonMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) return;
        int productid = jsonData.optInt("productid");
        int producttype = jsonData.optInt("producttype");
        String productname = jsonData.optString("productname");
        if (productid <= 0) return;
        // 11 为训练营
        if( producttype == 11 ){
            String pageCode = TextUtils.isEmpty(mAPageCode) ? "webactivity" : mAPageCode;
            KsRouterHelper.trainingCampDetail( String.valueOf(productid),pageCode );
        }else {
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid(productid);
            productsBean.setProductname(productname);
            productsBean.setContenttype(producttype);
            String pageCode = TextUtils.isEmpty(mAPageCode) ? "webactivity" : mAPageCode;
            productsBean.setSourceCode(pageCode);
            KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null, pageCode);
        }
    }

    //拿到分享内容
	public void operateShare(String jsonMessage) throws JSONException {
        // Fills the top-right share set from the page's payload. optString and optInt give "" and
        // 0 for missing keys, so each call also clears fields the payload omits. The method is
        // declared to throw because channel.get can fail for an index.
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(jsonMessage);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        if (jsonData == null) return;
        LogUtil.e("shareJson=" + jsonData.toString());
        // Applied before any share so later analytics calls use this payload's id and page code.
        mAid = jsonData.optString("rbiId");
        String aPage = jsonData.optString("aPage");
        if (!TextUtils.isEmpty(aPage)){
            mAPageCode = aPage;
        }
        shareTitle = jsonData.optString("title");
        shareDesc = jsonData.optString("desc");
        onlyCirclShareDesc = jsonData.optString("lineDesc");
        shareLink = jsonData.optString("link");
        shareIconUrl = jsonData.optString("imgUrl");
        shareImgData =  jsonData.optString("imgData");
        shareVoiceUrl = jsonData.optString("voiceUrl");
        shareVideoUrl = jsonData.optString("videoUrl");
        shareType = jsonData.optInt("type");
        miniProgramId = jsonData.optString("miniProgramId");
        miniProgramPath = jsonData.optString("miniProgramPath");
        shareCallback =  jsonData.optString("callBack");
        dialogMainTitle = jsonData.optString("popupTitle");
        dialogSubTitle = jsonData.optString("popupSubtitle");

        JSONArray channel = jsonData.optJSONArray("channel");
        if (channel != null) {
            // The old list is replaced only when a "channel" array is present.
            shareChannelLists.clear();
            int length = channel.length();
            for (int k = 0; k < length; k++) {
                String item = (String)channel.get(k);
                shareChannelLists.add(item);
            }
        }
        // Posted because giveAppShareParam runs on the bridge thread and the icon is a view.
        mHandle.post(() -> {
            if (shareType == 5) {
                mShareIcon.setVisibility(View.GONE);
            } else {
                mShareIcon.setVisibility(View.VISIBLE);
            }
        });
	}

    /**
     * Each resume tells the page it was entered. After a login, member or payment round trip
     * (isTestOk) with a logged-in user, it pushes user info to upAppInfo and to the page's
     * getAppInfos callback, reloads, and clears the flag. While logged out the flag stays set for
     * a later resume.
     */
    @Override
	public void onResume() {
        super.onResume();
        isSharing = false;
        String loadUrl = "javascript:HybridFunc.onEntryPageEvent();void(0);";
        runJs("HybridFunc.onEntryPageEvent();void(0);");
        if (isTestOk && LoginController.isLogined()) {
            loadUrl = "javascript:upAppInfo(" + getJsonAppInfo() + ");void(0);";
            mWebView.loadUrl(loadUrl);
            if (!TextUtils.isEmpty(newGiveUserMethod)) {
                loadUrl = "javascript:HybridFunc." + newGiveUserMethod + "(" + getJsonAppInfo() + ");void(0);";
                mWebView.loadUrl(loadUrl);
            }
            // The reload comes after both info calls, so those calls run against the current page
            // before the new one loads.
            mWebView.reload();
            isTestOk = false;
        }
	}

	/**
	 * When the fragment becomes hidden, for example when a pager swipes away, the page gets
	 * onLeavePageEvent. Becoming visible sends nothing here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if( !isVisibleToUser ){
			runJs("HybridFunc.onLeavePageEvent();void(0);");
		}
	}

	/**
	 * Builds the user and device JSON sent to the page. Logged in, it adds nickname, avatar,
	 * birthday, sex and logintype (2 mobile, 3 wechat, 4 huawei, else ""). Logged out, only app,
	 * device, token, platform and channel keys plus uid "" are present. An exception part way
	 * returns the keys added so far.
	 */
	private String getJsonAppInfo() {
		MasterUser masterUser = LoginController.getMasterUser();
		JSONObject jsonData = new JSONObject();
		try {
		    if (LoginController.isLogined() ) {
                jsonData.put("nickname", LoginController.getMasterUser().getNickname());
                jsonData.put("headimgurl", LoginController.getMasterUser().getHeadimgurl());
                jsonData.put("birthday", LoginController.getMasterUser().getBirthday());
                jsonData.put("sex", String.valueOf(LoginController.getMasterUser().getSex()));
                int currentLoginPlatForm = PrefStore.getInstance().getCurrentLoginPlatForm();
                switch (currentLoginPlatForm) {
                    default:
                        jsonData.put("logintype","");
                        break;
                    case 2:
                        jsonData.put("logintype", "mobile");
                        break;
                    case 3:
                        jsonData.put("logintype", "wechat");
                        break;
                    case 4:
                        jsonData.put("logintype", "huawei");
                        break;
                }
            }
			jsonData.put("appVersion", "" + DeviceUtils.getVersionName());
			jsonData.put("deviceid", TokenUtil.getDeviceid());
            jsonData.put("token", TokenUtil.getToken());
            jsonData.put("platform", "android");
            jsonData.put("headerPlatform", HttpConfigHelper.getAppName());
            jsonData.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
            if (masterUser == null || TextUtils.isEmpty(masterUser.getUserid())) {
                jsonData.put("uid", "");
            } else {
                jsonData.put("uid", masterUser.getUserid());
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData.toString();

	}

	/**
	 * Sets isTestOk on any pay success, even when no callback matches, so the next resume reloads.
	 * Example: payPruductId 42 and event ids [7, 42] match, and the page's callback gets
	 * {"paystatus":2,"productid":42,"orderno":...}.
	 */
	@Subscribe
	public void onEventPayOk(PayOkEvent event) {
		isTestOk = true;
		if(TextUtils.isEmpty(payCallbackMethod) || payPruductId < 0 ) return;
		List<Integer> mEventProductIds = event.productids;
		LogUtil.e("h5pay onEventPayOk");
		if( mEventProductIds == null || mEventProductIds.size() == 0 ) return;
		LogUtil.e("h5pay onEventPayOk --" + mEventProductIds.size() + "  " + payPruductId + " " +payCallbackMethod);
		boolean isMatchProductById = false;
		for( int i = 0 ; i <  mEventProductIds.size(); i++ ){
			if( mEventProductIds.get(i) == payPruductId ){
				isMatchProductById = true;
				break;
			}
		}
		if( !isMatchProductById) return;

		if( TextUtils.isEmpty(payCallbackMethod) ) return;
		com.alibaba.fastjson.JSONObject paramsData = new com.alibaba.fastjson.JSONObject();
		paramsData.put("paystatus", 2);
		paramsData.put("productid", payPruductId);
		paramsData.put("orderno", event.orderNo);

		String jsonData = paramsData.toJSONString();
		String loadUrl = "javascript:HybridFunc." + payCallbackMethod + "(" + jsonData + ");void(0);";
		LogUtil.e(payCallbackMethod + "======" + loadUrl );
		if (mWebView != null) {
			mWebView.loadUrl(loadUrl);
		}
	}

	/**
	 * The host activity calls this with the cropped image from getPhoto. A null Uri shows a
	 * crop-failed toast; otherwise the file is uploaded and its URL is sent to the page.
	 */
	public void handleCropResult(@NonNull Uri uri){
		if (uri == null) {
			ToastUtil.showMessage("头像裁剪失败");
			return;
		}
		updatCustomIcon(uri);
	}

	/**
	 * Picks the page callback: failure if the event says failed, success if it says finished, and
	 * failure for any other state. The page receives {"message": ...}.
	 */
	@Subscribe
	public void onH5PayFinish(H5PayFinishEvent event) {
		String method;
		if (event.isPayFailed()) {
			method = payCallBackFail;
		}else if (event.isPayFinish()) {
			method = payCallBackSuccess;
		}else{
			method = payCallBackFail;
		}
		String message = event.getMessage();

		com.alibaba.fastjson.JSONObject paramsData = new com.alibaba.fastjson.JSONObject();
		paramsData.put("message",message);
		String jsonData = paramsData.toJSONString();
		String replaceUrl = "javascript:HybridFunc." + method + "(" + jsonData + ");void(0);";
		LogUtil.e("h5支付结束后 replaceUrl" + replaceUrl);
		if (mWebView != null) {
			mWebView.loadUrl(replaceUrl);
		}
	}


	/**
	 * Uploads the local file under the activity image folder, keyed by its file name. On success
	 * the public URL is built from the same name, the local file is deleted, and the page's photo
	 * callback receives {"url": url}. On failure a toast shows and the file is deleted.
	 */
	private void updatCustomIcon(Uri uri) {
		final File mSourceFile = new File(uri.getPath());
		//上传头像到oss
		AliOssUploadHelper ossUploadHelper = new AliOssUploadHelper(KaishuApplication.getContext());
		ossUploadHelper.upload(mSourceFile.getPath(),  "kstory/activity_flow/image/" + mSourceFile.getName(), new OSSCompletedCallback() {

			@Override
			public void onSuccess(OSSRequest request, OSSResult result) {
				String headimgurl = "https://cdn.listenhub.example/kstory/activity_flow/image/" + mSourceFile.getName();
				// The name was read before deletion, so the URL stays valid after the file is
				// gone.
				if (mSourceFile != null && mSourceFile.exists()) {
					mSourceFile.delete();
				}
				if (TextUtils.isEmpty(headimgurl)) {
					return;
				}
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("url", headimgurl);
					if (!TextUtils.isEmpty(mgetPhotoCallBackName)) {
						// 返回事件给js
						String replaceUrl = "javascript:HybridFunc." + mgetPhotoCallBackName + "(" + jObject.toString()+ ");void(0);";
						LogUtil.e("js:" + replaceUrl);
						// WebView calls must happen on the UI thread, so the script load is posted
						// there from the upload callback.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mWebView != null) {
									mWebView.loadUrl(replaceUrl);
								}
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(OSSRequest request, ClientException clientExcepion,
								  ServiceException serviceException) {
				ToastUtil.showMessage("上传失败");
				if ((mSourceFile != null) && mSourceFile.exists()) {
					mSourceFile.delete();// 使用完毕后删除文件
				}
			}
		});
	}


	/**
	 * The host activity forwards its results here. On 5.0+, REQUEST_SELECT_FILE answers the
	 * chooser callback with the parsed Uris, or null when cancelled. Below 5.0,
	 * FILECHOOSER_RESULTCODE answers the legacy callback. Any other code is passed to the share
	 * SDK so share flows complete.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				uploadMessage = null;
			} else {
				UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
			}
		} else {
			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (null == mUploadMessage)
					return;
				// A cancelled or empty result still answers the callback, with null, so the page's
				// file input is released.
				Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			} else {
				UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Returns true when the back key moved web history back. Otherwise it records the 1100 back
	 * event, or for 1101 opens the camp and finishes, and returns false so the host can do its
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.e("mWebView.canGoBack()=" + mWebView.canGoBack());
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if( mPageFrom == 1100 ){
            AnalysisBehaviorPointRecoder.my_class_detail_back();
        }else if( mPageFrom == 1101 ){
            jumpTrainingCampCourse();
            finishActivity();
        }
        return false;
    }

    /**
     * Uses finishAfterTransition on 5.0+ so any exit transition runs. Nothing happens if the host
     * is null.
     */
    private void finishActivity(){
        if( context != null ) {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                context.finishAfterTransition();
            }else {
                context.finish();
            }
        }
    }

	public void setGroupId(int id) {
		mLayoutGroupId = id;
	}

	/**
	 * Skips when the host is gone or finishing, or the WebView was destroyed. Otherwise the page
	 * handles the refresh through onRefreshEvent.
	 */
	@Override
  public void refresh() {
      if(context == null || context.isFinishing() || mWebView == null) return;
      String loadUrl = "javascript:HybridFunc.onRefreshEvent();void(0);";
      mWebView.loadUrl(loadUrl);
	}

  /**
   * Same guards as refresh; the page scrolls itself in onBackToTopEvent.
   */
  @Override
	public void scrollToTop() {
      if(context == null || context.isFinishing() || mWebView == null) return;
      String loadUrl = "javascript:HybridFunc.onBackToTopEvent();void(0);";
      mWebView.loadUrl(loadUrl);
  }
  /**
   * Returns -1 for null, empty or non-numeric text. Example: "12" gives 12, while "12a" and ""
   * give -1. Callers treat values at or below 0 as missing.
   */
  private Integer parseStringToInt( String contentId ){
      int mContentIdInt = -1;
      if( !TextUtils.isEmpty(contentId) ){
          try {
              mContentIdInt = Integer.parseInt(contentId);
          }catch ( Exception e ){
              e.printStackTrace();
          }
      }
      return mContentIdInt;
  }

    /**
     * 下载图片并保存到相册
     */
    private void downLoadImg(Uri uri) {
        // Downloads and decodes the image through Fresco, using this fragment as caller context.
        // The result is handled on the delivering thread (CallerThreadExecutor). A live host with
        // a usable bitmap saves it to the gallery.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (AndroidLifecycleUtils.isUnDestroyed(context)) {
                    if (bitmap != null && !bitmap.isRecycled() && context != null) {
                        CommonUtils.saveImageToGallery(context, bitmap);
                    }
                    // The loading dialog is dismissed only while the host is alive, even when the
                    // bitmap is null.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (AndroidLifecycleUtils.isUnDestroyed(context)) {
                    dismissLoadingDialog();
                }
                if (context != null) {
                    // The failure toast is posted to the UI thread because this callback may
                    // arrive on a pipeline thread.
                    context.runOnUiThread(() -> ToastUtil.showMessage(getString(com.ks.kaishustory.app.R.string.string_image_download_failed_hint)));
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Dispatches a play request by contentType: story opens through the global story lookup when
     * the id is positive, album through getAlbumDataAndSkip, product through getProductDeatail.
     * contentId is parsed with Integer.parseInt, and an empty currPlayId becomes 0, meaning play
     * from the first item.
     */
    private void skipToPlayer(JSONObject jsonObject) {
        if (jsonObject == null) return;
        String contentType = jsonObject.optString("contentType");
        int contentId = Integer.parseInt(jsonObject.optString("contentId"));
        String currPlayId = jsonObject.optString("currPlayId");
        int playId = Integer.parseInt(TextUtils.isEmpty(currPlayId) ? "0" : currPlayId);
        if ("story".equals(contentType)) {
            if (contentId > 0) {
                CommonNetRepUtil.getGlobalStoryInfo(getContext(), contentId, false, false);
            }
        } else if ("album".equals(contentType)) {
            getAlbumDataAndSkip(contentId, playId);
        } else if ("product".equals(contentType)) {
            getProductDeatail(contentId, playId);
        }
    }

	/**
	 * The object behind window.jscontrol. Its annotated methods run on a WebView background
	 * thread, not the UI thread, so work that touches views or the WebView is posted to mHandle,
	 * the WebView or runOnUiThread.
	 */
	class JsInteration {
		/**
		 * Stores the page's callback name for onResume, then posts a call that passes
		 * getJsonAppInfo to it. An empty name does nothing; the call is skipped if the host is
		 * finishing or the WebView was destroyed.
		 */
		@JavascriptInterface
		public void getAppInfos(String hyMethodName) {
			LogUtil.e("getAppInfo:....hyMethodName=" + hyMethodName);
			if (TextUtils.isEmpty(hyMethodName)) {
				return;
			}
			newGiveUserMethod = hyMethodName;
			mHandle.post(new Runnable() {

				@Override
				public void run() {
					LogUtil.e("hhh=" + hyMethodName);
					String loadUrl = "javascript:HybridFunc." + hyMethodName + "(" + getJsonAppInfo() + ");void(0);";
					if (context != null && !context.isFinishing() && mWebView != null) {
						mWebView.loadUrl(loadUrl);
					}

				}
			});

		}

		/**
		 * Opens the member centre only when logged in, and sets isTestOk so the page refreshes
		 * with new member state on return.
		 */
		@JavascriptInterface
		public void linkToVipCenter() {
			LogUtil.e("linkToVipCenter:result....");
			if( LoginController.isLogined() ) {
                KsRouterHelper.memberCenter();
                isTestOk = true;
            }
		}

        /**
         * Asks for fresh member info with no callback, so the page is not told when it arrives.
         */
        @JavascriptInterface
        public void refreshVipStatus() {
            LogUtil.e("refreshVipStatus:result....");
            if( LoginController.isLogined() ) {
                MemberUtils.refreshMemberInfo(null);
            }
        }

		/**
		 * Opens phone login only when logged out. isTestOk makes the next resume push the new user
		 * info and reload.
		 */
		@JavascriptInterface
		public void appToLogin() {
			LogUtil.e("appToLogin:result....");
			if (!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
				isTestOk = true;
			}
		}
		/**
		 * Logs out and requests a new token. The host is finished only inside the logout consumer,
		 * after that call completes.
		 */
		@JavascriptInterface
		public void deleteUserInfo(){
			if(LoginController.isLogined()){
                LoginController.logOffAndGenerateToken(new LogOutConsumer(){
                    @Override
                    public void accept(PublicUseBean<TokenBean> bean) throws Exception {
                        super.accept(bean);
                        finishActivity();
                    }
                });
			}
		}

		/**
		 * Legacy purchase entry. Logged-out users are sent to login, and isTestOk is set to
		 * refresh on return. Otherwise the JSON is parsed and handed to handleLinkToPay, whose
		 * result comes back through PayOkEvent.
		 */
		@JavascriptInterface
		public void linkToPay(String paramsData) {
			LogUtil.e("linkToPay:result...." + paramsData);
			//没有登录先登录。
			if (!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
				isTestOk = true;
				return ;
			}
			if (TextUtils.isEmpty(paramsData)) {
				return ;
			}
			//兼容老支付。
			com.alibaba.fastjson.JSONObject jsonData = com.alibaba.fastjson.JSONObject.parseObject(paramsData);
			handleLinkToPay(jsonData);
			return ;
		}

		/**
		 * Only "orderChannel" is used: it replaces the page code for later purchases and
		 * analytics.
		 */
		@JavascriptInterface
		public void addOrderParams(String orderParams){
			com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(orderParams);
			if (dataJson.containsKey("orderChannel")){
				mAPageCode = dataJson.getString("orderChannel");
			}
		}

		/**
		 * Newer purchase entry with the same login handling as linkToPay. handleH5Pay stores the
		 * callbacks, and the result arrives through H5PayFinishEvent.
		 */
		@JavascriptInterface
		public void callPaySDK(String paramsData) {
			LogUtil.e("callPaySDK:result...." + paramsData);
            //没有登录先登录。
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                isTestOk = true;
                return ;
            }
			if (TextUtils.isEmpty(paramsData)) {
				return ;
			}
			handleH5Pay(paramsData);
		}

		/**
		 * Opens another web activity with an empty title on the "url" value.
		 */
		@JavascriptInterface
		public void linkToWebView(String paramsData) {
			com.alibaba.fastjson.JSONObject jsonData = com.alibaba.fastjson.JSONObject.parseObject(paramsData);
			String targetUrl = jsonData.getString( "url" );
			CommonWebviewActivity.startActivity( getActivity(),"",targetUrl);
		}

		/**
		 * Posts an unlock-refresh event so subscribers such as the home page can reload.
		 */
		@JavascriptInterface
		public void refreshHomePage() {
			LogUtil.e("refreshHomePage:refresh....");
			BusProvider.getInstance().post(new UnLockSuccessRefrshEvent());
		}

		@JavascriptInterface
		public void updateAppVersion() {
			LogUtil.e("updateAppVersion:result....");
			KsRouterHelper.currentVersion();
		}

		@JavascriptInterface
		public void linkToCoupon(String jsonMessage) {
			LogUtil.e("linkToCoupon:result=" + jsonMessage);
			operateLinkToCouponPage( jsonMessage );
		}

		@JavascriptInterface
		public void linkToProduct(String jsonMessage) {
			LogUtil.e("linkToProduct:result=" + jsonMessage);
			operateLinkToProductPage( jsonMessage );
		}

        /**
         * Page-triggered share using the inner set. It records the trigger, then
         * parseOpenShareData either shares at once or posts the dialog.
         */
        @JavascriptInterface
        public void openAppShareDialog(String jsonMessage) {
            LogUtil.e("openAppShareDialog:result.....data=" + jsonMessage);
            isRightTopShare = false;
            try {
                AnalysisBehaviorPointRecoder.activity_share_trigger(mAPageCode, mAid);
                parseOpenShareData( jsonMessage );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * Shows the dialog with the top-right set, so giveAppShareParam must have been called
         * first for it to hold data. Posted because dialogs need the UI thread.
         */
        @JavascriptInterface
        public void readPartnerInvite() {
            LogUtil.e("readPartnerInvite:result.....");
            AnalysisBehaviorPointRecoder.shenglvqimeng_invitation_friend(getAnalyJsonText("", false));
            isRightTopShare = true;
            mHandle.post(() -> popShareDialog());
        }

        /**
         * Reloads gift info from the current user; nothing happens without a user.
         */
        @JavascriptInterface
        public void updateGiftInfo() {
            MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
            if( masterUser != null ) CommonUtils.initHatGiftInfo(masterUser);
        }
        /**
         * A missing "banduid" becomes 0 through optInt; the record screen still opens with it
         * after the analytics event.
         */
        @JavascriptInterface
        public void readPartnerAttend(String paramsData) {
            LogUtil.e("readPartnerAttend:result.....=" + paramsData);
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(paramsData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonData == null) return;
            int bandudi = jsonData.optInt("banduid");
            LogUtil.e("banduid woyao.._bandudi=" + bandudi);
            AnalysisBehaviorPointRecoder.shenglvqimeng_join_right_now(getAnalyJsonText(bandudi + "", true));
            RecordBeginActivity.startActivity(getContext(), bandudi);
        }

        /**
         * Analytics are recorded before the login check, so logged-out taps count too and only
         * open login.
         */
        @JavascriptInterface
        public void readPartnerMore(String paramsData) {
            LogUtil.e("readPartnerMore:result.....=" + paramsData);
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(paramsData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonData == null) return;
            int bandudi = jsonData.optInt("banduid");
            LogUtil.e("gegnduo.._bandudi=" + bandudi);
            AnalysisBehaviorPointRecoder.shenglvqimeng_show_more(getAnalyJsonText(bandudi + "", true));
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                KsRouterHelper.moreWorksList(bandudi);
            }
        }

        /**
         * Logged in, opens the work detail with only recordid set on the item. Logged out, only
         * login opens.
         */
        @JavascriptInterface
        public void readPartnerDetail(String paramsData) {
            LogUtil.e("readPartnerDetail:result.....=" + paramsData);
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(paramsData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonData == null) return;
            int recordid = jsonData.optInt("recordid");
            LogUtil.e("more..recordid=" + recordid);
            AnalysisBehaviorPointRecoder.shenglvqimeng_nickname_click(getAnalyJsonText(recordid + "", false));
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                WorksItemData workData = new WorksItemData();
                workData.recordid = recordid;
                KsRouterHelper.worksDetailInfo(workData, false);
            }
        }

        /**
         * Top-right share parameters from the page; see operateShare.
         */
        @JavascriptInterface
        public void giveAppShareParam(String jsonMessage)  {
            LogUtil.e("giveAppShareParam:result=" + jsonMessage);
            try {
                operateShare(jsonMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

		/**
		 * "type" "1" downloads the image URL and saves it; "2" decodes a Base64 payload (DEFAULT
		 * flags) and saves the bitmap. A decode failure still calls save with a null bitmap. Other
		 * types save nothing, but page source 1100 still records the save with "stageId".
		 */
		@JavascriptInterface
		public void saveImage(String paramsData) {
			try {
				JSONObject jsonData = new JSONObject(paramsData);
				String type = jsonData.optString("type");
				String image = jsonData.optString("image");
				if ("1".equals(type)) {
					downLoadImg(Uri.parse(image));
				} else if ("2".equals(type)) {
					Bitmap bitmap = null;
					try {
						byte[] decode = Base64.decode(image,0);
						bitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
					} catch ( Exception e ){
                        e.printStackTrace();
                    }
					CommonUtils.saveImageToGallery(context,bitmap);
				}
				if( mPageFrom == 1100 ){
				    AnalysisBehaviorPointRecoder.my_class_save_qr_code( jsonData.optString("stageId") );
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Logged in, opens the bought list with an empty tab id, the same as linkToBoughtTab with
		 * tab "0".
		 */
		@JavascriptInterface
		public void linkToBought() {
			LogUtil.e("linkToBought:result....");
			if(!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);

			}else{
                KsRouterHelper.myBuyed("");
			}
		}

		/**
		 * Maps "tab": "0" to "", "1" to "open_type_weike", "2" to "gift_pack". Example:
		 * {"tab":"1"} opens the bought list on the "open_type_weike" tab. An unknown tab or
		 * invalid JSON leaves openId null and does nothing.
		 */
		@JavascriptInterface
		public void linkToBoughtTab( String openParamsData ) {
			if(!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
				return;
			}
			String openId = null;
            try{
                JSONObject jsonObject = new JSONObject(openParamsData);
				String openType = jsonObject.optString("tab");
				switch ( openType ){
                    case "0" :
                        openId = "";
                        break;
					case "1":
                        openId = "open_type_weike";
                        break;
					case "2":
                        openId = "gift_pack";
                        break;
                    default:
				}
            }catch (JSONException e) {
                e.printStackTrace();
            }
            if (openId == null) return;
            switch ( openId ){
                case "":
                    KsRouterHelper.myBuyed("");
                    break;
                case "open_type_weike" :
                    KsRouterHelper.myBuyed("open_type_weike");
                    break;
                case "gift_pack":
                    KsRouterHelper.myBuyed("gift_pack");
                    break;
                default:
            }
		}

		/**
		 * Like the other login-gated links below: logged out, only phone login opens and isTestOk
		 * is not set, so the target is not reopened after login.
		 */
		@JavascriptInterface
		public void linkToGiftCard() {
			LogUtil.e("linkToGiftCard:result....");
			if(!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
			}else{
                KsRouterHelper.myLipinka();
			}
		}

		@JavascriptInterface
		public void linkToCard() {
			LogUtil.e("linkToGiftCard:result....");
			if(!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
			}else{
                KsRouterHelper.myCardCoupon();
			}
		}

		@JavascriptInterface
		public void linkToMyCoupon() {
			LogUtil.e("linkToMyCoupon:result....");
			if (!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
			} else {
                KsRouterHelper.myCoupon();
			}
		}

		@JavascriptInterface
		public void linkToOrder() {
			LogUtil.e("linkToBought:result....");
			if (!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
			} else {
                KsRouterHelper.myOrder();
			}
		}

		/**
		 * Selects main tab 0 and finishes this host. linkToParenting and linkToMyPage below do the
		 * same with tabs 1 and 4.
		 */
		@JavascriptInterface
		public void linkToHome() {
			LogUtil.e("linkToBought:result....");
			//跳转到首页
            KsRouterHelper.mainTab(0);
			finishActivity();
		}

		@JavascriptInterface
		public void linkToParenting() {
			LogUtil.e("linkToBought:result....");
            KsRouterHelper.mainTab(1);
			finishActivity();
		}

		@JavascriptInterface
		public void linkToMyPage() {
			LogUtil.e("linkToBought:result....");
            KsRouterHelper.mainTab(4);
			finishActivity();
		}

        /**
         * Accepts "productId" or, when that is empty, "productid". Either one opens the camp
         * detail with the page code or "webactivity".
         */
        @JavascriptInterface
        public void linkToCampDetail(String paramsData) {
            LogUtil.e("linkToCampDetail:result....paramData=" + paramsData);
            try {
                JSONObject jsonObject = new JSONObject(paramsData);
                String productId = jsonObject.optString("productId");
                if(TextUtils.isEmpty(productId)){
                    productId = jsonObject.optString("productid");
                }
                if( !TextUtils.isEmpty(productId)){
                    String pageCode = TextUtils.isEmpty(mAPageCode) ? "webactivity" : mAPageCode;
                    KsRouterHelper.trainingCampDetail(productId,pageCode);
                }
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
        }
		/**
		 * Dispatches by contentType. Story and product need a positive parsed id to play, and
		 * album passes its parsed id on unchecked. "custom" plays the page's "playList" in place.
		 * Example: list ids [5, 9, 11] with currentPlayId 9 starts at index 1; no match starts at
		 * 0.
		 */
		@JavascriptInterface
		public void linkToPlayer(String jsonMessage) {
			LogUtil.e("linkToPlayer:result=" + jsonMessage);
			com.alibaba.fastjson.JSONObject playParams = JSON.parseObject(jsonMessage);
			if (playParams == null) return;
			int currentPlayId = parseStringToInt(playParams.getString("currentPlayId"));
			String contentType = playParams.getString("contentType");

			if( "story".equals(contentType) ){
			    //单听
                int contentId = parseStringToInt(playParams.getString("contentId"));
                if( contentId > 0 ){
                    CommonNetRepUtil.getGlobalStoryInfo(context, contentId,false,false);
                }
            }else if( "album".equals(contentType) ){
			    //专辑
                String contentId = playParams.getString("contentId");
                getAlbumDataAndSkip(parseStringToInt(contentId),currentPlayId);
            }else if( "product".equals(contentType) ){
			    //商品
                int contentId = parseStringToInt(playParams.getString("contentId"));
                getProductDeatail(contentId,currentPlayId);
            }else if("custom".equals(contentType)){
				//自定义播放列表
				com.alibaba.fastjson.JSONArray jsonArray = playParams.getJSONArray("playList");
				if (jsonArray == null || jsonArray.size() == 0) return;
				List<StoryBean> storyBeans = JSON.parseObject(jsonArray.toString(), new TypeReference<List<StoryBean>>() {});
				int index = 0;
				for (int i = 0; i < storyBeans.size(); i++) {
					StoryBean storyBean = storyBeans.get(i);
					if (storyBean != null && storyBean.getStoryid() == currentPlayId) {
						index = i;
						break;
					}
				}
				PlayingControlHelper.setPlayingList(storyBeans, index, null, null);
				PlayingControlHelper.play(mContext);
				StoryPlayerActivity.show(mContext,"","",null);
			}
		}

		/**
		 * Opens the coin balance screen, or login when logged out.
		 */
		@JavascriptInterface
		public void linkToRecharge() {
			LogUtil.e("linkToRecharge:result....");
			if(!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
			}else{
                KsRouterHelper.kbBanlance();
			}
		}

		/**
		 * Opens the feature page only for a positive "featureid".
		 */
		@JavascriptInterface
		public void linkToFeature(String jsonMessage) {
			LogUtil.e("linkToFeature:result=" + jsonMessage);
			JSONObject jsonData = null;
			try {
				jsonData = new JSONObject(jsonMessage);
			} catch (JSONException e) {
				LogUtil.e(e.getMessage());
				e.printStackTrace();
			}
			if (jsonData == null) return;
			int featureid = jsonData.optInt("featureid");
			if (featureid > 0) {
			    SpecialActivity.startActivity(getContext(), featureid);
            }
		}

		/**
		 * Builds an album with only name and id and opens its list when "contentid" is positive.
		 */
		@JavascriptInterface
		public void linkToFreeAlbum(String jsonMessage) {
			LogUtil.e("linkToFreeAlbum:result=" + jsonMessage);
			JSONObject jsonData = null;
			try {
				jsonData = new JSONObject(jsonMessage);
			} catch (JSONException e) {
				LogUtil.e(e.getMessage());
				e.printStackTrace();
			}
			if (jsonData == null) return;
			int contentid = jsonData.optInt("contentid");
            String title = jsonData.optString("title");
			if (contentid > 0) {
                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumname(title);
                ablumBean.setAblumid(contentid);
                SystemAblumListActivity.startActivity(getContext(), ablumBean);
            }
		}

		/**
		 * Does nothing offline; otherwise opens the VIP product list without a login check.
		 */
		@JavascriptInterface
		public void linkToVipList() {
			LogUtil.e("linkToVipList:result....");
			if( !CommonBaseUtils.isNetworkAvailable() ) return;
			CommonUtils.startActivity(AllVipProductActivity.class, getContext());
		}


		/**
		 * Opens the exchange-code screen, or login when logged out.
		 */
		@JavascriptInterface
		public void linkToExchangeCode() {
			LogUtil.e("linkToExchangeCode:result....");
			if(!LoginController.isLogined()) {
				KsRouterHelper.loginByPhone(0);
			}else{
                KsRouterHelper.exchange();
			}
		}

		/**
		 * Stores the callback name, then opens the picker only if the host is a
		 * CommonWebviewActivity. The photo returns through handleCropResult and updatCustomIcon.
		 */
		@JavascriptInterface
		public void getPhoto(String hyMethodName) {
			LogUtil.e("getPhoto:result...." + hyMethodName);
			mgetPhotoCallBackName = hyMethodName;
			if( context != null && context instanceof  CommonWebviewActivity){
				((CommonWebviewActivity)context).toSelectPicSheet();
			}
		}

        /**
         * Only sets isTestOk, so the reload happens on the next resume with a logged-in user.
         */
        @JavascriptInterface
        public void refreshPage() {
            LogUtil.e("refreshPage....");
            isTestOk = true;
        }

		/**
		 * Opens the customer-service chat with the fragment's context.
		 */
		@JavascriptInterface
		public void linkToOnlineService() {
		    SobotChatManager.get().startSobotChat(getContext());
		}
		
		/**
		 * buyVip and linkToBuyVip behave the same: both open the member purchase page with the
		 * page code, or "activity" when empty.
		 */
		@JavascriptInterface
		public void buyVip() {
			KsRouterHelper.openMember(TextUtils.isEmpty(mAPageCode) ? "activity" : mAPageCode);
		}

		@JavascriptInterface
		public void linkToBuyVip() {
			KsRouterHelper.openMember(TextUtils.isEmpty(mAPageCode) ? "activity" : mAPageCode);
		}
        /**
         * Requests CALL_PHONE, and in the granted callback opens the dialer with "tel:<number>".
         * ACTION_DIAL only fills in the number and does not place the call. An empty number does
         * nothing.
         */
        @SuppressLint("MissingPermission")
        @JavascriptInterface
        public void makePhone(String phoneNum) {
            if( TextUtils.isEmpty(phoneNum) ) return;
            String url = "tel:"+ phoneNum;
            requestPermission(allPermissions -> {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }, null, null, new String[]{ "android.permission.CALL_PHONE" });
        }
        /**
         * Opens the gift-card purchase record, or login when logged out.
         */
        @JavascriptInterface
        public void linkToVipGiftRecord(){
            LogUtil.e("linkToVipGiftRecord:result....");
            if(!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            }else{
                //跳转到购买记录的页面
                KsRouterHelper.memberGiftCardPurcahrecord();
            }
        }

        /**
         * Starts the WeChat client's launcher activity directly by component name, in a new task.
         */
        @JavascriptInterface
        public void openWechat(){
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        }


        /**
         * The "id" becomes a tag named "全部" for the parenting tag list; an empty id does nothing.
         */
        @JavascriptInterface
		public void linkToAllCourses(String jsonMessage) {
			//跳转到全部课程
			LogUtil.e("linkToAllCourses:result=" + jsonMessage);
			JSONObject jsonData = null;
			try {
				jsonData = new JSONObject(jsonMessage);
			} catch (JSONException e) {
				LogUtil.e(e.getMessage());
				e.printStackTrace();
			}
			if (jsonData == null) return;
			String tagid = jsonData.optString("id");
			if (!TextUtils.isEmpty(tagid)) {
				TagBean tagBean = new TagBean();
				tagBean.setTagid(tagid);
				tagBean.setTagname("全部");
                KsRouterHelper.tagQinzi(tagBean);
			}
            return ;
		}

		/**
		 * Maps "name" case-insensitively to a main-tab index: home 0, course 1, mall 3, my 4.
		 * Example: "Mall" gives 3. Any other name falls back to 0.
		 */
		@JavascriptInterface
		public void linkToTab(String jsonMessage) {
			JSONObject jsonData = null;
			try {
				jsonData = new JSONObject(jsonMessage);
			} catch (JSONException e) {
				LogUtil.e(e.getMessage());
				e.printStackTrace();
			}
			if (jsonData == null) return;
			String name = jsonData.optString("name");
			int index = 0;
			if ("home".equalsIgnoreCase(name)) {
				index = 0;
			}else if ("course".equalsIgnoreCase(name)){
				index = 1;
			}else if ("my".equalsIgnoreCase(name)){
				index = 4;
			}else if ("mall".equalsIgnoreCase(name)){
				index = 3;
			}
			BusProvider.getInstance().post(new MaintabSelectTabEvent(index));
		}

		/**
		 * Opens the shop product only when "productId" is present; optInt makes a non-numeric
		 * value 0.
		 */
		@JavascriptInterface
		public void linkToMallProductDetail(String paramsData) {
			if (paramsData != null) {
				try {
					JSONObject jsonObject = new JSONObject(paramsData);
					if (jsonObject.has("productId")) {
						KsRouterHelper.shoppingProductDetail(jsonObject.optInt("productId"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Opens the knowledge list for a positive "columnId"; otherwise it only logs.
		 */
		@JavascriptInterface
		public void linkToLittleKnowledge( String contentInfoMessage ) {
			LogUtil.d(TAG,"linkToLittleKnowledge: " + contentInfoMessage);
			com.alibaba.fastjson.JSONObject playParams = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
			if( playParams != null ){
				String contentId = playParams.getString("columnId");
				int mContentIdInt = parseStringToInt(contentId);
				if( mContentIdInt > 0 ){
					KsRouterHelper.smallKnowledgeList(mContentIdInt,"星河小知识",true);
				}else{
                    LogUtil.e( "CommonWebViewFragment","linkToLittleKnowledge contentId <= 0 " + mContentIdInt);
                }
			}
		}

		/**
		 * Works out the game type in two tries: "gameType" from the page, then the value derived
		 * from the entry point. Example: {"entryPoint":"x"} with no gameType gives -1 first, then
		 * whatever the entry point maps to. If both give -1, the game centre opens instead.
		 */
		@JavascriptInterface
		public void linkToAnswer( String contentInfoMessage ) {
			LogUtil.d(TAG,"linkToAnswer: " + contentInfoMessage);
			com.alibaba.fastjson.JSONObject playParams = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
			if( playParams != null ){
				String entrypoint = playParams.getString("entryPoint");
				//保存跳转方式
                String gameTypeStr = playParams.getString("gameType");
                GameDataHelper.getInstance().setEntrypoint(entrypoint);
                //h5给的
                int gameType = parseStringToInt(gameTypeStr);
                //自己计算出来的
                if( gameType == -1 ){
                    gameType = GameDataHelper.getInstance().parseGameType(entrypoint);
                }
                //真没计算出来
                if( gameType == -1 ){
                    KsRouterHelper.gameCenter("");
                }else{
                    if (context != null)
                        GameDataHelper.getInstance().startPoetryGame(context, gameType);
                }
			}
		}
		/**
		 * Uses "programId", or a fixed default id when it is empty, and opens the mini program at
		 * "path" through the host.
		 */
		@JavascriptInterface
		public void linkToWxapp(String contentInfoMessage) {
			LogUtil.d(TAG,"linkToWxapp: " + contentInfoMessage);
			com.alibaba.fastjson.JSONObject playParams = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
			if( playParams == null ) return;
			String path = playParams.getString("path");
			String appId = playParams.getString("programId");
			if( TextUtils.isEmpty(appId) ) appId = "YOUR_MINI_PROGRAM_ID";
            if (context != null)
                KaishuJumpUtils.jumpWechatProgram(context,appId,path);
		}

        @JavascriptInterface
        public void linkToAllSort() {
            LogUtil.d(TAG,"linkToAllSort: ");
            KsRouterHelper.allCategories(-1);
        }

        /**
         * Acts only when the host's simple class name is "MainTabActivity". It then posts a tab
         * event with the parsed channelId, which is -1 when unparsable.
         */
        @JavascriptInterface
        public void linkToChannel(String contentInfoMessage) {
            LogUtil.d(TAG,"linkToChannel: "+contentInfoMessage);
            if (context != null && "MainTabActivity".equals(context.getClass().getSimpleName())) {
                com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
                int channelId = parseStringToInt(jo.getString("channelId"));
                BusProvider.getInstance().post(new MaintabSelectTabEvent(channelId, -1));
            }
        }

        /**
         * Opens the latest-album list with a fixed nav id and name.
         */
        @JavascriptInterface
        public void linkToNewestStoryList() {
            LogUtil.d(TAG,"linkToNewestStoryList: ");
            HomeNavItem navItem = new HomeNavItem();
            navItem.name = "最新故事";
            navItem.navid = "100002";
            KsRouterHelper.latestAblum(navItem);
        }

        @JavascriptInterface
        public void linkToFeatureList() {
            LogUtil.d(TAG,"linkToFeatureList: ");
            KsRouterHelper.allSpecial();
        }
        @JavascriptInterface
        public void linkToLeaderBoard() {
            LogUtil.d(TAG,"linkToLeaderBoard: ");
            KsRouterHelper.rankList(1);
        }

        /**
         * Opens the native youzan screen on the page's "url".
         */
        @JavascriptInterface
        public void linkToYouzan(String contentInfoMessage) {
            LogUtil.d(TAG,"linkToYouzan: "+contentInfoMessage);
            com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
            if (jo != null) {
                KsRouterHelper.youzan(jo.getString("url"));
            }
        }
        /**
         * "youzan" opens that screen with "youzanUrl"; "kmall" opens the shop product, with -1 for
         * an unparsable id. Other types do nothing.
         */
        @JavascriptInterface
        public void linkToMallProduct(String contentInfoMessage) {
            LogUtil.d(TAG,"linkToMallProduct: "+contentInfoMessage);
            com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
            if (jo == null) return;
            String type = jo.getString("type");
            if ("youzan".equals(type)) {
                KsRouterHelper.youzan(jo.getString("youzanUrl"));
            }else if ("kmall".equals(type)){
                String productId = jo.getString("productId");
                KsRouterHelper.shoppingProductDetail(parseStringToInt(productId));
            }
        }

		/**
		 * Stores the story id before playback starts so onCallH5Event can suppress this story's
		 * change event.
		 */
		@JavascriptInterface
		public void play(String contentInfoMessage) {
			LogUtil.d(TAG,"play=" + contentInfoMessage);
			com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
			if (jsonObject != null) {
				String storyId = jsonObject.getString("storyId");
				mH5PlayId = parseStringToInt(storyId);
				if (mH5PlayId > 0) {
					CommonNetRepUtil.getGlobalStoryInfoOnPlay(getActivity(), mH5PlayId);
				}
			}
		}
		/**
		 * Posted to the WebView so the pause runs on the UI thread rather than the bridge thread.
		 */
		@JavascriptInterface
		public void pause() {
		    LogUtil.d(TAG,"pause: ");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (context != null)
                        MusicServiceUtil.pausePlay(context);
                }
            });
		}
		/**
		 * Replies through HybridFunc.getPlayerStatus with {"isPlaying":"1"|"0"} plus "storyId"
		 * when a story is loaded. The reply is asynchronous, not a return value.
		 */
		@JavascriptInterface
		public void getPlayerStatus() {
			LogUtil.d(TAG,"getPlayerStatus: ");
			com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
			jsonObject.put("isPlaying", MusicServiceUtil.isPlaying()?"1":"0");
			StoryBean storyBean = PlayingControlHelper.getPlayingStory();
			if (storyBean != null) {
				jsonObject.put("storyId", storyBean.getStoryid());
			}
			sendH5Event("getPlayerStatus", jsonObject.toJSONString());
		}

		@JavascriptInterface
		public void linkToBindPhone() {
			KsRouterHelper.forceBindMobile();
		}


		/**
		 * Shows the "message" value as a native toast.
		 */
		@JavascriptInterface
		public void showToast(String contentInfoMessage) {
			LogUtil.d(TAG,"showToast: ");
			com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
			if (jsonObject != null) {
				ToastUtil.showMessage(jsonObject.getString("message"));
			}
			
		}

		/**
		 * Opens the layout story list with the parsed "contentId", -1 if invalid, and "title".
		 */
		@JavascriptInterface
		public void linkToLayoutMore( String contentInfoMessage ) {
		    LogUtil.d(TAG,"linkToLayoutMore: "+contentInfoMessage);
			com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(contentInfoMessage);
			Integer contentId = parseStringToInt( jo.getString("contentId") );
            String title = jo.getString("title");
            KsRouterHelper.layoutStoryList(contentId,title, null,false);
		}

		/**
		 * Parses the album with Gson and routes by fee type. For "01", a viewable product plays
		 * the album and any other product opens its detail. For "00", the album plays. Other fee
		 * types, or a paid album without a product, do nothing.
		 */
		@JavascriptInterface
		public void linkToAlbumListPlayer(String data) {
			LogUtil.e(TAG, "linkToAlbumListPlayer:" + data);
			Gson gson = new Gson();
			try {
				AblumBean ablumBean = gson.fromJson(data, AblumBean.class);
				if ("01".equals(ablumBean.getFeetype())) {
					CommonProductsBean productBean = ablumBean.getProduct();
					if (productBean == null) return;
					if (productBean.isAvailableViewProduct()) {
						OuterMemberStoryPlayUtils.ablumJump(mContext, ablumBean, null);
					} else {
						VipProductDetailActivity_N.startActivity(mContext, productBean.getProductid(), false, 0);
					}
				} else if ("00".equals(ablumBean.getFeetype())) {
					OuterMemberStoryPlayUtils.ablumJump(mContext, ablumBean, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Opens shop coupons, or login when logged out.
		 */
		@JavascriptInterface
		public void linkToMallMyCoupon() {
			if (!LoginController.isLogined()){
				KsRouterHelper.loginByPhone(0);
			}else {
				KsRouterHelper.ShoppingCouponList();
			}
		}
	}
    /**
     * 执行H5事件
     *
     * @param event
     */
    @Subscribe
    public void onCallH5Event(NotifyH5Event event) {
        // Runs HybridFunc.<eventType>() in the page for each bus event. Example:
        // onStoryChangeEvent while story mH5PlayId is playing is dropped, because the page started
        // it itself.
        if (event != null) {
            if ("onStoryChangeEvent".equals(event.getEventType())) {
                //当前正在播放的故事是H5播放的故事
                if (PlayingControlHelper.getPlayingStory() != null && PlayingControlHelper.getPlayingStory().getStoryid() == mH5PlayId) {
                    return;
                }
            }
            String loadUrl = "HybridFunc." + event.getEventType() + "();void(0);";
            runJs(loadUrl);
        }
    }

    /**
     * On KitKat and newer, evaluates the script directly; older versions load it as a
     * "javascript:" URL. Nothing runs after the WebView is destroyed.
     */
    private void runJs( String script ){
        if( mWebView != null ) {
            LogUtil.d(TAG, "runJs " + script);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(script, null);
            } else {
                mWebView.loadUrl("javascript:" + script);
            }
        }
    }

	/**
	 * Posts to the WebView so bridge-thread callers can reply. The null check runs when the post
	 * executes, since the WebView may be destroyed by then.
	 */
	private void sendH5Event(final String eventType, final String data) {
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				String loadUrl = "javascript:HybridFunc." + eventType + "(" + data + ");void(0);";
				if (mWebView != null) {
					mWebView.loadUrl(loadUrl);
				}
			}
		});
	}
    /**
     * 获取声音单听页，商品详情
     */
    @SuppressLint("CheckResult")
    private void getProductDeatail(final int contentId, final int playId) {
        // Needs a network. It fetches the product, then storyDeal builds the playlist. The request
        // is bound to the fragment lifecycle, and errors are ignored silently.
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        checkHomeService();
        mHomeProductService.getProductDetail(contentId)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                            if (bean != null && bean.product != null) {
                                CommonProductsBean product = bean.product;
                                storyDeal( product ,playId);
                            }
                        }
                        , e -> {
                        });
    }
    /**
     * Creates a fresh service on every call rather than reusing one.
     */
    private void checkHomeService() {
        mHomeProductService = new HomeProductServiceImpl();
    }

    /**
     * Fetches the product's story lists. If module lists exist they are flattened by
     * operateModuleList; otherwise the flat list is filtered by purchase state. Either result is
     * then played from playId.
     */
    @SuppressLint("CheckResult")
    private void storyDeal(CommonProductsBean bean, int playId) {
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        checkHomeService();
        mHomeProductService.getProductDetailList(bean.getProductid())
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(resultData -> {
                            if (resultData != null) {
                                boolean isHaveModel = isHaveModel(resultData);
                                if( isHaveModel ){
                                    List<ModuleProductListBean> moduleList = resultData.modulelistvalue;
                                    if (moduleList == null || moduleList.isEmpty())return;
                                    operateModuleList(context,moduleList,bean,playId);
                                }else{
                                    NormalProductListBean mProductListValue = resultData.productlistvalue;
                                    if (mProductListValue == null) return;
                                    NormalProductListBean.InfoBean info = mProductListValue.getInfo();
                                    List<StoryBean> realPlayList = getRealPlayList(bean.isAlreadybuyed(),info.getList());
                                    toPlayAudio(context,realPlayList,bean,playId);
                                }
                            }
                        }
                        , e -> {
                        });
    }

    /**
     * True only when module lists exist and are non-empty; callers use it to choose the module
     * path over the flat list.
     */
    public boolean isHaveModel(ProdocutListBean33 resultData) {
        if( resultData == null )
            return false;
        return resultData.modulelistvalue != null && !resultData.modulelistvalue.isEmpty();
    }

    /**
     * Sets the title and playlist, starts playback and opens the player. Example: ids [3, 8, 12]
     * with playId 8 start at index 1. A playId of 0 or below, or no match, starts at 0. A null or
     * empty list does nothing.
     */
    private void toPlayAudio(Context context,List<StoryBean> list,CommonProductsBean bean,int playId){
        int index = 0;
        if (list == null  || list.size() == 0 ) return;
        PlayingControlHelper.setTitle(bean.getProductname());
        //要确保先有ID
        if( playId > 0 ) {
            for (int j = 0; j < list.size(); j++) {
                StoryBean storyBean = list.get(j);
                if (storyBean.getStoryid() == playId) {
                    index = j;
                    break;
                }
            }
        }
        PlayingControlHelper.setPlayingList(list, index, bean,null);
        PlayingControlHelper.play(context);
        StoryPlayerActivity.show(context);
    }

    /**
     * Flattens every module's stories. When the product is viewable, stories with ispreparation 1
     * are skipped; otherwise only stories with a positive audition duration are kept. Example: not
     * viewable, with durations [0, 30] across modules, keeps only the second story.
     */
    private void operateModuleList(Context context,List<ModuleProductListBean> moduleList, CommonProductsBean bean, int playId) {
        List<StoryBean> list = new ArrayList<>();
        for (ModuleProductListBean item : moduleList) {
            ArrayList<StoryBean> listItem = item.list;
            if (listItem == null || listItem.isEmpty()) continue;
            for (StoryBean storyBean : listItem) {
                if (bean.isAvailableViewProduct() && storyBean.getIspreparation() != 1) {
                    list.add(storyBean);
                } else if (!bean.isAvailableViewProduct() && storyBean.getAuditiduration() > 0) {
                    list.add(storyBean);
                }
            }
        }

        if (list.isEmpty()) return;
        toPlayAudio(context,list,bean,playId);
    }

    /**
     * Same filter as operateModuleList, keyed on the bought flag. It returns null for empty input
     * and possibly an empty list after filtering; toPlayAudio ignores both.
     */
    private List<StoryBean> getRealPlayList( boolean isalreadybuyed , List<StoryBean> listValue) {
        List<StoryBean> list = new ArrayList<>();
        if (listValue == null || listValue.isEmpty()) return null;
        for (StoryBean storyBean : listValue) {
            int ispreparation = storyBean.getIspreparation(); //不用显示
            int auditiduration = storyBean.getAuditiduration();
            if( isalreadybuyed && ispreparation != 1 ){
                list.add(storyBean);
            }else if( !isalreadybuyed && auditiduration > 0 ){
                list.add(storyBean);
            }
        }
        return list;
    }

    /**
     * 获取专辑集合
     */
    @SuppressLint("CheckResult")
    private void getAlbumDataAndSkip(final int contentId , final int playId) {
        // Loads the album and plays it only when it has stories. This request is not bound to the
        // fragment lifecycle, and errors are ignored.
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.getSystemAblumBeanByAblumId(contentId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((ablumBean) -> {
                    if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                        jumpToPlaying(ablumBean,playId);
                    }
                }, e -> {
                });
    }
    /**
     * Starts at the story whose id equals playId, otherwise at index 0, and passes the album so
     * the player shows album context.
     */
    private void jumpToPlaying(AblumBean ablumBean,int playId) {
        List<StoryBean> storyBeans = ablumBean.getList();
        int index = 0;
        for (int i = 0; i < storyBeans.size(); i++) {
            StoryBean storyBean = storyBeans.get(i);
            if (storyBean != null && storyBean.getStoryid() == playId) {
                index = i;
                break;
            }
        }
        PlayingControlHelper.setTitle(ablumBean.getAblumname());
        PlayingControlHelper.setPlayingList(storyBeans, index,null,ablumBean);
        PlayingControlHelper.play(getContext());
        StoryPlayerActivity.show(getContext());
    }

    /**
     * Fills the inner share set. With immediate 1 and exactly one channel, "wx" or "timeline"
     * shares directly with no dialog, and any other single channel does nothing. Otherwise the
     * channel list is replaced when present and the dialog is posted to the UI thread.
     */
    private void parseOpenShareData(String jsonData ) throws JSONException {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        if (jsonObject == null) return;
        LogUtil.e("innenr open shareJson=" + jsonObject.toString());
        mAid = jsonObject.optString("rbiId");
        String aPage = jsonObject.optString("aPage");
        if (!TextUtils.isEmpty(aPage)){
            mAPageCode = aPage;
        }
        innerShareTitle = jsonObject.optString("title");
        innerShareDesc = jsonObject.optString("desc");
        innerOnlyCirclShareDesc = jsonObject.optString("lineDesc");
        innerShareLink = jsonObject.optString("link");
        innerShareIconUrl = jsonObject.optString("imgUrl");
        innerShareImgData =  jsonObject.optString("imgData");
        innerShareVoiceUrl = jsonObject.optString("voiceUrl");
        innerShareVideoUrl = jsonObject.optString("videoUrl");
        innerShareType = jsonObject.optInt("type");
        innerMiniProgramId = jsonObject.optString("miniProgramId");
        innerMiniProgramPath = jsonObject.optString("miniProgramPath");
        innerShareCallback =  jsonObject.optString("callBack");
        dialogMainTitle = jsonObject.optString("popupTitle");
        dialogSubTitle = jsonObject.optString("popupSubtitle");
        if (jsonObject.has("immediate")){
            immediate = jsonObject.optInt("immediate");
        }

        JSONArray channel = jsonObject.optJSONArray("channel");
        if ( immediate == 1 && channel != null && channel.length() == 1){
            String share = (String) channel.get(0);
            if (share.equals(SHARE_WX)){
                friendShare();
            }else if (share.equals(SHARE_PYQ)){
                friendCircleShare();
            }
        }else{
            if (channel != null) {
                innerShareChannelLists.clear();
                int length = channel.length();
                for (int k = 0; k < length; k++) {
                    String item = (String) channel.get(k);
                    innerShareChannelLists.add(item);
                }
            }
            mHandle.post(() -> popShareDialog());
        }

    }

    /**
     * Shares to the WeChat timeline when the client is installed, recording the channel first;
     * otherwise shows an install hint. The three methods below follow the same pattern for WeChat
     * friends, Weibo and QQ.
     */
    private void friendCircleShare() {
        if( DeviceUtils.isWeixinAvilible() ) {
            AnalysisBehaviorPointRecoder.activity_share_channel( mAPageCode,"微信朋友圈" , mAid ) ;
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    private void friendShare() {
        if( DeviceUtils.isWeixinAvilible() ) {
            AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode,"微信朋友",mAid);
            doshare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    private void dialogSina() {
        if( DeviceUtils.isSinaClientAvailable() ) {
            AnalysisBehaviorPointRecoder.activity_share_channel( mAPageCode,"微博" , mAid) ;
            doshare(SHARE_MEDIA.SINA);
        } else {
            ToastUtil.showMessage("请安装微博客户端");
        }
    }

    private void dialogQQ() {
        if( DeviceUtils.isQQClientAvailable() ) {
            AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode,"QQ",mAid);
            doshare(SHARE_MEDIA.QQ);
        } else {
            ToastUtil.showMessage("请安装QQ客户端");
        }
    }

    /**
     * Ignored while a share is running. The listener clears isSharing on any outcome and posts the
     * page callback to the handler; a cancel is reported as a failure. The payload comes from the
     * set chosen by isRightTopShare.
     */
    private void doshare(SHARE_MEDIA channel){
        if( isSharing ) return;
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                isSharing = true;
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                isSharing = false;
                mHandle.post(() -> shareSuccess(platform));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                isSharing = false;
                mHandle.post(() -> shareFailed(platform));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                isSharing = false;
                mHandle.post(() -> shareFailed(platform));
            }
        };
        if( isRightTopShare ) {
            rightGlobalShare(channel, listener);
        }else {
            innerTempShare(channel, listener);
        }
    }

    /**
     * Needs innerShareIconUrl as the thumbnail; when it is empty no type shares and the listener
     * never fires. For type 1, the timeline channel uses the circle description, or desc if that
     * is empty, as title and subtitle. Weibo wraps desc as "#星河电台#<desc>(分享自@星河电台)".
     */
    private void innerTempShare(SHARE_MEDIA channel,UMShareListener listener){
        if (TextUtils.isEmpty(innerShareIconUrl)) return;
        UMImage thumb = new UMImage(context, innerShareIconUrl);
        switch (innerShareType) {
            case 1:
                String title = "";
                String subtitle = "";
                String sinaContent ="";
                if (channel == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    title = TextUtils.isEmpty(innerOnlyCirclShareDesc) ? innerShareDesc : innerOnlyCirclShareDesc;
                    subtitle = title;
                    sinaContent = title;
                } else {
                    title = innerShareTitle;
                    subtitle = innerShareDesc;
                    sinaContent =subtitle;
                    if(channel == SHARE_MEDIA.SINA){
                        sinaContent = "#星河电台#" + innerShareDesc + "(分享自@星河电台)";
                    }
                }
                ShareComponentWithCallbackUtils.shareText(innerShareLink, LoginController.getMasterUserId(), thumb, channel, title, subtitle,sinaContent , listener,context);
                break;
            case 2:
                ShareComponentWithCallbackUtils.shareAudio(innerShareVoiceUrl, context, channel, listener, innerShareDesc,innerShareTitle, innerShareLink, innerShareIconUrl);
                break;
            case 3:
                ShareComponentWithCallbackUtils.shareImage(context, innerShareImgData, innerShareIconUrl, channel, listener, innerShareTitle);
                break;
            case 4:
                ShareComponentWithCallbackUtils.shareVideo(context, innerShareVideoUrl,innerShareTitle, innerShareIconUrl, innerShareDesc,channel,listener);
                break;
            // Type 5 shares nothing from the inner set; unlike rightGlobalShare it leaves the
            // share icon alone.
            case 5:
                break;
            case 6:
                ShareComponentWithCallbackUtils.shareSmallPro(context,innerShareLink, innerShareTitle, innerShareDesc,innerMiniProgramId,innerMiniProgramPath, thumb, channel,listener);
                break;
            default:
                break;
        }
    }

    /**
     * Top-right counterpart of innerTempShare with the same type and title rules. It stops early
     * when shareIconUrl is empty.
     */
    private void rightGlobalShare(SHARE_MEDIA channel,UMShareListener listener){
        if (TextUtils.isEmpty(shareIconUrl)) return;
        UMImage thumb = new UMImage(context, shareIconUrl);
        switch (shareType) {
            case 1:
                String title;
                String subtitle;
                String sinaContent;
                if (channel == SHARE_MEDIA.WEIXIN_CIRCLE){
                   title = TextUtils.isEmpty(onlyCirclShareDesc) ? shareDesc : onlyCirclShareDesc;
                   subtitle = title;
                   sinaContent = title;
                }else {
                    title = shareTitle;
                    subtitle = shareDesc;
                    sinaContent = subtitle;
                    if (channel == SHARE_MEDIA.SINA){
                        sinaContent = "#星河电台#" + subtitle + "(分享自@星河电台)";
                    }
                }
                ShareComponentWithCallbackUtils.shareText(shareLink, LoginController.getMasterUserId(), thumb, channel, title, subtitle,sinaContent , listener,context);
                break;
            case 2:
                ShareComponentWithCallbackUtils.shareAudio(shareVoiceUrl, context, channel, listener, shareDesc,shareTitle, shareLink, shareIconUrl);
                break;
            case 3:
                ShareComponentWithCallbackUtils.shareImage(context, shareImgData, shareIconUrl, channel, listener, shareTitle);
                break;
            case 4:
                ShareComponentWithCallbackUtils.shareVideo(context, shareVideoUrl, shareTitle, shareIconUrl, shareDesc,channel,listener);
                break;
            case 5:
                mShareIcon.setVisibility(View.GONE);
                break;
            case 6:
                ShareComponentWithCallbackUtils.shareSmallPro(context,shareLink, shareTitle, shareDesc,miniProgramId,miniProgramPath, thumb, channel,listener);
                break;
            default:
                break;
        }
    }
    /**
     *  type 1 微信好友  2 微信朋友圈   3 新浪微博  4 QQ
     * @param channel
     */
    private void shareFailed(SHARE_MEDIA channel) {
        // Shows a failure toast and reports shareResult 2 with the channel number to the page.
        // Channels other than the four listed get only the toast.
        ToastUtil.showMessage("分享失败");
        switch ( channel ) {
            case WEIXIN:
                h5ShareCallBack(2,1);
                break;
            case WEIXIN_CIRCLE:
                h5ShareCallBack(2,2);
                break;
            case SINA:
                h5ShareCallBack(2,3);
                break;
            case QQ:
                h5ShareCallBack(2,4);
                break;
            default:
                break;
        }
    }

    /**
     * Reports shareResult 1 with the channel number, then records success analytics under the
     * channel's display name.
     */
    private void shareSuccess(SHARE_MEDIA channel) {
        ToastUtil.showMessage("分享成功");
        switch ( channel ) {
            case WEIXIN:
                h5ShareCallBack(1,1);
                AnalysisBehaviorPointRecoder.activity_share_success( mAPageCode, "好友" , mAid) ;
                break;
            case WEIXIN_CIRCLE:
                h5ShareCallBack(1,2);
                AnalysisBehaviorPointRecoder.activity_share_success( mAPageCode, "朋友圈" , mAid) ;
                break;
            case SINA:
                h5ShareCallBack(1,3);
                AnalysisBehaviorPointRecoder.activity_share_success( mAPageCode,"微博" , mAid) ;
                break;
            case QQ:
                h5ShareCallBack(1,4);
                AnalysisBehaviorPointRecoder.activity_share_success( mAPageCode,"QQ" , mAid) ;
                break;
            default:
                break;
        }
    }

    /**
     * Sends {"shareResult":"<r>","shareWhere":"<w>"} to the callback of the active set. Example: a
     * timeline success on the inner set calls innerShareCallback with
     * {"shareResult":"1","shareWhere":"2"}. It stays silent when the active set has no callback.
     */
    private void h5ShareCallBack(int shareResultNo, int sharwWhereNo) {
        if(TextUtils.isEmpty(shareCallback) && TextUtils.isEmpty(innerShareCallback))
            return;
        JSONObject paramsData = new JSONObject();
        try {
            paramsData.put("shareResult", "" + shareResultNo);
            paramsData.put("shareWhere", "" + sharwWhereNo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if (isRightTopShare) {
            if (!TextUtils.isEmpty(shareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + shareCallback + "(" + paramsData.toString() + ");void(0);";
                if (mWebView != null) {
                    mWebView.loadUrl(replaceUrl);
                }
            }
        } else {
            if (!TextUtils.isEmpty(innerShareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + innerShareCallback + "(" + paramsData.toString() + ");void(0);";
                if (mWebView != null) {
                    mWebView.loadUrl(replaceUrl);
                }
            }
        }
    }

    /**
     *  分享弹窗取消时，以分享失败的结果回调 H5。
     */
    private void h5ShareNativeCancelCallBack() {
        // Used when the dialog is closed without choosing a channel. It sends shareResult "2" with
        // shareWhere "0" to the active set's callback.
        if(TextUtils.isEmpty(shareCallback) && TextUtils.isEmpty(innerShareCallback))
            return;
        JSONObject paramsData = new JSONObject();
        try {
            paramsData.put("shareResult", "2");
            paramsData.put("shareWhere", "0");
        }catch (JSONException e){
            e.printStackTrace();
        }
        if (isRightTopShare) {
            if (!TextUtils.isEmpty(shareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + shareCallback + "(" + paramsData.toString() + ");void(0);";
                mWebView.loadUrl(replaceUrl);
            }
        } else {
            if (!TextUtils.isEmpty(innerShareCallback)) {
                String replaceUrl = "javascript:HybridFunc." + innerShareCallback + "(" + paramsData.toString() + ");void(0);";
                mWebView.loadUrl(replaceUrl);
            }
        }
    }

	/**
	 * 跳转到买会员,购买会员卡
	 * @param openMemParams
	 */
	private void handleLinkToPay(com.alibaba.fastjson.JSONObject openMemParams) {
		// Reads purchase fields from the page. Without productName and productId nothing happens.
		// Otherwise the callback and product id are stored for onEventPayOk, and on the UI thread
		// one of three purchases starts: gift card when vipCardGift is "1", membership when vipBuy
		// is "1", or a normal product. Parse errors inside a branch are caught and the purchase
		// does not start.
		if (openMemParams == null){
			return;
		}
		String payChannel = openMemParams.getString("payType");
		String productId = openMemParams.getString("productId");
		String productName = openMemParams.getString( "productName" );
		String price = openMemParams.getString("productPrice");
		String producttype =  "";
		if (openMemParams.containsKey("productType")){
			producttype = openMemParams.getString("productType");
		}
		int havecoupon = 0;
		if (openMemParams.containsKey("haveCoupon")){
			havecoupon = openMemParams.getInteger("haveCoupon");
		}
		String vipbuy = "";
		if (openMemParams.containsKey("vipBuy")){
			vipbuy = openMemParams.getString("vipBuy");
		}
		String orderChannel = "";
		if (openMemParams.containsKey("orderChannel")){
			orderChannel = openMemParams.getString("orderChannel");
		}
		String vipCardGift = "";
		int buyedcount = 0;
		int coverid = 0;
		String facecoverurl ="";
		String facelisturl ="";
		String message ="";
		if (openMemParams.containsKey("vipCardGift")) {
			vipCardGift = openMemParams.getString("vipCardGift");
			//保存已经购买赠送卡的数量
			if (openMemParams.containsKey("buyedcount")) {
				buyedcount = openMemParams.getInteger("buyedcount");
			}
			if (openMemParams.containsKey("coverid")) {
				coverid = openMemParams.getInteger("coverid");
			}
			if (openMemParams.containsKey("facecoverurl")) {
				facecoverurl = openMemParams.getString("facecoverurl");
			}
			if (openMemParams.containsKey("facelisturl")) {
				facelisturl = openMemParams.getString("facelisturl");
			}
			if (openMemParams.containsKey("message")) {
				message = openMemParams.getString("message");
			}

		}
		//商品id 和 productName 必须要有
		if (TextUtils.isEmpty(productName)||TextUtils.isEmpty(productId)){
			//不跳转
			return;
		}
		payCallbackMethod = openMemParams.getString("callBack");
		// Integer.parseInt runs before any branch, so productId must be decimal text such as "42".
		payPruductId = Integer.parseInt(productId);
		//供 lambda 使用的值
		final int finalCoverId = coverid;
		final String finalFaceListUrl = facelisturl;
		final String finalVipCardGift = vipCardGift;
		final int finalBuyedCount = buyedcount;
		final String finalFaceCoverUrl = facecoverurl;
		final String finalMessage = message;
		final String finalVipBuy = vipbuy;
		final String finalOrderChannel = orderChannel;
		final String finalProductType = producttype;
		final int finalHaveCoupon = havecoupon;
		if (context != null) {
			context.runOnUiThread(() -> {
				// The gift-card check comes first, so a payload with both vipCardGift and vipBuy
				// set to "1" buys a gift card.
				if (finalVipCardGift != null && finalVipCardGift.equals("1")) {
					try {
						String sourceCode = !TextUtils.isEmpty(mAPageCode) ? mAPageCode : "activity";
						MemberGiftCardBuyBean jsonItemData = new MemberGiftCardBuyBean();
						jsonItemData.setProductName(productName);
						jsonItemData.setProductId(payPruductId);
						jsonItemData.setRealityPrice(Double.parseDouble(price));
						jsonItemData.setCoverid(finalCoverId);
						jsonItemData.setCoverurl(finalFaceListUrl);
						jsonItemData.setFacecoverurl(finalFaceCoverUrl);
						jsonItemData.setMessege(finalMessage);
						jsonItemData.setSourceCode(sourceCode);
						KsPayManager.getKsPayManager().payForH5MemberGiftCardBuy(context, jsonItemData, finalBuyedCount, payChannel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (finalVipBuy != null && finalVipBuy.equals("1")) {
					try {
						String sourceCode = !TextUtils.isEmpty(mAPageCode) ? mAPageCode : "activity";
						MemberOpenPageBean.VipPackageBean vipPackageBean = new MemberOpenPageBean.VipPackageBean();
						vipPackageBean.setCardTitle(productName);
						vipPackageBean.setCardPrice(price);
						vipPackageBean.setProductId(payPruductId);
						vipPackageBean.setSourceCode(sourceCode);
						KsPayManager.getKsPayManager().payForH5MemberCardBuy(context, vipPackageBean, payChannel, finalOrderChannel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						String sourceCode = !TextUtils.isEmpty(mAPageCode) ? mAPageCode : "activity";
						CommonProductsBean mCommonProductsBean = new CommonProductsBean();
						mCommonProductsBean.setProductid(payPruductId);
						mCommonProductsBean.setProductname(productName);
						if (!TextUtils.isEmpty(finalProductType)) {
							mCommonProductsBean.setContenttype(Integer.valueOf(finalProductType));
						}
						mCommonProductsBean.setRealityprice(Double.parseDouble(price));
						mCommonProductsBean.setSourceCode(sourceCode);
						KsPayManager.getKsPayManager().payForH5ProductBuy(context, mCommonProductsBean, payChannel,finalHaveCoupon);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Stores the success and failure callbacks only for keys present, keeping earlier values
	 * otherwise. It then starts the purchase only when the host is a KSAbstractActivity.
	 */
	private void handleH5Pay( String paramsDataJson ){
		if( TextUtils.isEmpty(paramsDataJson) ) return;
        com.alibaba.fastjson.JSONObject jsonDataObject = com.alibaba.fastjson.JSONObject.parseObject(paramsDataJson);
        if (jsonDataObject.containsKey("successCallback")) {
            payCallBackSuccess = jsonDataObject.getString("successCallback");
        }
        if (jsonDataObject.containsKey("failCallback")) {
            payCallBackFail = jsonDataObject.getString("failCallback");
        }
		if(getActivity() instanceof KSAbstractActivity){
			H5PayController.getInstance().pay((KSAbstractActivity) getActivity(), jsonDataObject);
		}
	}

	/**
	 * Clears pending legacy pay state and unregisters from the bus before destroying the WebView.
	 * The WebView is nulled so later posted callbacks and bridge replies skip it through their
	 * null checks.
	 */
	@Override
	public void onDestroy() {
        LogUtil.e(getClass().getSimpleName() + " onDestroy");
        payPruductId = -1;
        payCallbackMethod = "";
		BusProvider.getInstance().unregister(this);
        if( mWebView != null ){
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
		super.onDestroy();
	}

}
