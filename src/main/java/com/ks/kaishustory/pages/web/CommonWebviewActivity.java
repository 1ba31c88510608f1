/*
 * Hosts a hybrid web page. The launch URL's query is repacked into one Base64 JSON "data"
 * parameter, and the page is loaded with JavaScript on and a JsInteration bridge named
 * "jscontrol". The page calls the bridge to open native screens, ask for login, hand over share
 * parameters or open share dialogs. An app-info JSON (version, device id, channel, uid) is pushed
 * into the app's own pages after each load, on request, and on resume once a flag is set. There
 * are two sets of share fields: giveAppShareParam fills the plain set for the top-right icon, and
 * openAppShareDialog fills the inner set. isRightTopShare picks which set doshare, save-image and
 * the HybridFunc result callbacks use.
 */
package com.ks.kaishustory.pages.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.event.UnLockSuccessRefrshEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyOrderActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCouponActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinKaActivity;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.minepage.ui.activity.CurrentVersionActivity;
import com.ks.kaishustory.minepage.ui.activity.MoreWorksListActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.Base64Local;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.UrlParseUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebviewActivity extends KSAbstractActivity {

    private String tempSourceUrl;
    /**
     * The launch URL with its query removed, taken from UrlParseUtil.UrlPage; it is set only when
     * the launch URL contains a '?', and the rewritten mUrl is built on it.
     */
    private String mOnlyLinkUrl;
    private WebView mWebView;

    /**
     * Set to true by appToLogin (only when logged out) and by refreshPage. onResume reads it once:
     * it pushes app info, calls the saved page method and reloads, then clears it, so one return
     * to the activity does the work once per set.
     */
    private boolean isTestOk;

    private ProgressBar mProgressBar;
    /**
     * Intent extra keys shared by the private startActivity builder and setContentViewBefore; a
     * caller that skips them gets the field defaults below.
     */
    public static final String WEB_URL = "web_url";
    public static final String TITLE_NAME = "title_name";
    /**
     * The default page, replaced by the WEB_URL extra. setContentViewBefore rewrites it into the
     * "data=" form whenever it has a query, and initView loads the result.
     */
    private String mUrl = "http://www.talesapp.example/";
    private String mTitle = "童话小站";
    private TextView mTitleTv;
    private View mShareIcon;

    /**
     * Share parameters stored by operateShare from giveAppShareParam; they are read only while
     * isRightTopShare is true (top-right icon or readPartnerInvite). Missing JSON keys leave ""
     * here, because optString returns an empty string for absent keys.
     */
    private String shareTitle, shareDesc, shareLink, shareIconUrl, shareImgData, shareVoiceUrl,shareVideoUrl;
    /**
     * Mirror set filled by parseOpenShareData from openAppShareDialog; they are read while
     * isRightTopShare is false, so a page-opened dialog never overwrites what the top-right icon
     * will share.
     */
    private String innerShareTitle, innerShareDesc, innerShareLink, innerShareIconUrl, innerShareImgData, innerShareVoiceUrl, innerShareVideoUrl;
    /**
     * Alternate text used only for SHARE_MEDIA.WEIXIN_CIRCLE: when non-empty it replaces title,
     * description and text, and when empty the circle share falls back to the desc field.
     */
    private String onlyCirclShareDesc, innerOnlyCirclShareDesc;
    /**
     * Content kind chosen in rightGlobalShare / innerTempShare: 1 web link, 2 media built from the
     * voice URL, 3 image, 4 video; 5 (plain set only) hides the share icon; 0, which a missing
     * "type" key gives, shares nothing.
     */
    private int shareType, innerShareType;
    /**
     * Dialog choice for the top-right path, read from the "shareType" key: 1 WeChat-only, 2 all
     * four channels, 3 WeChat plus save-image. Any other value, including the initial 0, makes
     * popShareDialog show nothing.
     */
    private int popShareType;
    /**
     * Each pop method builds a new dialog and overwrites its field. The fields are kept so
     * shareSuccess, shareFailed and onDestroy can dismiss whichever one is showing.
     */
    private DialogPlus mAllShareDialog, mWeixinDialog, mWebSaveDialog;
    /**
     * Created with the activity on the main thread, so its posts run on the main looper; bridge
     * callbacks use it to touch views and the WebView.
     */
    private Handler mHandle = new Handler();
    /**
     * The last HybridFunc method name sent through getAppInfos; onResume calls it again with fresh
     * app info when isTestOk is set, for example after a login.
     */
    private String newGiveUserMethod;
    /**
     * HybridFunc method names the page gave for share results, one per share set; h5ShareCallBack
     * picks the one that matches isRightTopShare.
     */
    private String shareCallback;
    private String innerShareCallback;
    /**
     * True after the top-right icon or readPartnerInvite, false after openAppShareDialog; the
     * value stays until the next of these, and every later share action reads it.
     */
    private boolean isRightTopShare;
    /**
     * Analytics tags passed to every AnalysisBehaviorPointRecoder call. mAid first comes from the
     * "aid" query parameter, then each share payload overwrites both with "rbiId"/"aPage", or ""
     * when a key is absent.
     */
    private String mAPageCode,mAid;


    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Reads the extras and turns mUrl into its final form; the value left in mUrl is what initView
     * loads. If there are no extras, the field initializers stay in force.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // Bundle.getString with a default falls back only when the key is missing or mapped to
            // null; an empty string passed by a caller is kept as is.
            mTitle = extra.getString(TITLE_NAME, "童话小站");
            mUrl = extra.getString(WEB_URL, "http://www.talesapp.example/");
        }
        // Snapshot of the launch URL taken before the rewrite below replaces mUrl.
        tempSourceUrl = mUrl;
        // Repack the query parameters as a Base64 JSON "data" parameter
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("?")) {
            // For a URL like "page?aid=7&x=1", the link part becomes "page" and the map holds
            // aid=7 and x=1.
            mOnlyLinkUrl = UrlParseUtil.UrlPage(mUrl);
            Log.e("lzm", "mOnlyLinkUrl=" + mOnlyLinkUrl);
            JSONObject jsonObject = new JSONObject();
            Map<String, String> mapRequest = UrlParseUtil.URLRequest(mUrl);
            // Seeds the analytics id before any share payload arrives; it is null when the query
            // has no "aid".
            mAid = mapRequest.get("aid");
            for (String strRequestKey : mapRequest.keySet()) {
                String strRequestValue = mapRequest.get(strRequestKey);
                Log.e("lzm", "key:" + strRequestKey + ",Value:" + strRequestValue + ";");
                try {
                    jsonObject.put(strRequestKey, strRequestValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Put after the loop, so it overwrites any "platform" key the query carried; the page
            // always sees "android".
            try {
                jsonObject.put("platform", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String newParamText = jsonObject.toString();
            Log.e("lzm", "pinjson=" + newParamText);
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the URL would end in an empty "data=".
            String dataValue = "";
            try {
                dataValue = Base64Local.encode(newParamText.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("lzm", "source  url=" + mUrl);
            // The final URL keeps only the link part and the single data parameter; the page has
            // to decode the Base64 JSON to read its original query values.
            mUrl = mOnlyLinkUrl + "?" + "data=" + dataValue;
            Log.e("lzm", "replace  url=" + mUrl);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleTv = (TextView) findViewById(R.id.bar_title);

        // Back icon: it walks the WebView history first and closes the activity only when there is
        // no page to go back to, using the transition-aware finish on API 21 and up.
        View backView = findViewById(R.id.common_webview_iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("lzm", "back 返回--cangoback=" + mWebView.canGoBack());
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                }
            }
        });
        // Unlike the back icon, this closes the activity at once, whatever the history holds.
        View closeView = findViewById(R.id.common_webview_iv_colse);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShareIcon = findViewById(R.id.view_share);
        // Stays hidden until operateShare receives a type other than 5, so the icon never opens a
        // dialog before share parameters exist.
        mShareIcon.setVisibility(View.GONE);
        mShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before popShareDialog so that doshare, save-image and the result callbacks
                // read the plain share fields rather than the inner ones.
                isRightTopShare = true;
                AnalysisBehaviorPointRecoder.activity_share_trigger(mAPageCode, mAid);
                popShareDialog();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        mWebView = (WebView) findViewById(R.id.webview_common);
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            String ua = settings.getUserAgentString();
            Log.e("lzm", "ua=" + ua);
            // Every request and navigator.userAgent then carry this suffix, which lets a page tell
            // that it runs inside this app.
            settings.setUserAgentString(ua + "&" + "platform/ksandroid");
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Pages and resources are always fetched from the network, never from the WebView
            // cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets HTTPS pages load HTTP subresources; the setting exists only from API 21, so
                // older devices keep their default.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }

        // The page reaches the bridge as window.jscontrol.<method>(...); only methods annotated
        // with @JavascriptInterface are visible to it.
        mWebView.addJavascriptInterface(new JsInteration(), "jscontrol");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("lzm", "webview__url=" + url);
                // 外站的页面不带jscontrol和用户信息，用浏览器打开
                if ((url.startsWith("http") || url.startsWith("https")) && isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On API 23 and up the WebView calls this overload and on older versions the
                // int-code one below; both only log and keep the default behaviour.
                super.onReceivedError(view, request, error);
                Log.e("lzm", "error=" + error.toString());
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("lzm", "onReceivedError=" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The app-info JSON is placed directly as an object-literal argument. The trailing
                // void(0) stops the javascript: URL from replacing the document with the call's
                // return value.
                String loadurl = "javascript:upAppInfo(" + getJsonAppInfo() + ");void(0);";
                // External pages never receive device id or uid; only hosts passing isOwnPage get
                // upAppInfo.
                if (isOwnPage(url)) {
                    mWebView.loadUrl(loadurl);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so a resource with a bad certificate
                // does not load and nothing asks the user.
                handler.cancel();
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. The next navigation's first lower value shows it
                // again, so a load going 10, 60, 100 shows 10 and 60, then hides.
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
                // Replaces the initial bar text with the document title once it is known.
                mTitleTv.setText(title);
            }
        });
        // mUrl here is the rewritten "data=" URL whenever the launch URL had a query.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        Log.e("lzm", "mWebView.canGoBack()=" + mWebView.canGoBack());
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Used by the top-right icon and readPartnerInvite, both of which read popShareType from the
     * last giveAppShareParam payload.
     */
    private void popShareDialog() {
        if (popShareType == 1) {
            popOnlyWeixinDialog();
        } else if (popShareType == 2) {
            popAllShareDialog();
        } else if (popShareType == 3) {
            popHaveSaveDialog();
        }
    }


    /**
     * Builds the analytics payload. For tempId "12" with isBandu true the result is
     * {"activity-id":<mAid>,"bandu-id":"12"}. An empty tempId leaves out the id key, and a null
     * mAid leaves out "activity-id", because JSONObject.put with null removes the key.
     */
    private String getAnalyJsonText(String tempId, boolean isBandu) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity-id", mAid);
            if (!TextUtils.isEmpty(tempId)) {
                if (isBandu) {
                    jsonObject.put("bandu-id", tempId);
                } else {
                    jsonObject.put("record-id", tempId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Parses the page's JSON and branches on "opentype": "sku" opens product detail built from
     * productid/producttype/productname, "mama" opens main tab 2, "vip" opens the VIP list. Bad
     * JSON or any other opentype does nothing; missing numeric keys become 0 through optInt.
     */
    private void operateLinkToCouponPage(String data) {
        JSONObject couponJson = null;
        try {
            couponJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (couponJson != null) {
            String openType = couponJson.optString("opentype");
            int productId = couponJson.optInt("productid");
            int productType = couponJson.optInt("producttype");
            String productName = couponJson.optString("productname");
            if ("sku".equals(openType)) {
                CommonProductsBean productsBean = new CommonProductsBean();
                productsBean.setProductid(productId);
                productsBean.setProductname(productName);
                productsBean.setContenttype(productType);
                VipProductDetailActivity.startActivity(getContext(), productsBean, null, "activity");
            } else if ("mama".equals(openType)) {
                MainTabActivity.startActivity(getContext(), 2);
            } else if ("vip".equals(openType)) {
                CommonUtils.startActivity(AllVipProductActivity.class, getContext());
            }
        }
    }

    /**
     * Unlike the coupon variant, there is no branch: any parseable JSON opens product detail, with
     * 0 ids and an empty name when the keys are absent.
     */
    private void operateLinkToProductPage(String data) {
        JSONObject couponJson = null;
        try {
            couponJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (couponJson != null) {
            int productId = couponJson.optInt("productid");
            int productType = couponJson.optInt("producttype");
            String productName = couponJson.optString("productname");
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid(productId);
            productsBean.setProductname(productName);
            productsBean.setContenttype(productType);
            VipProductDetailActivity.startActivity(getContext(), productsBean, null, "activity");
        }
    }


    /**
     * Only stores the plain share set and toggles the icon; no dialog opens until the user taps
     * the icon. It runs on the bridge thread, so the visibility change is posted to the main
     * thread.
     */
    public void operateShare(String data) {
        JSONObject shareJson = null;
        try {
            shareJson = new JSONObject(data);
        } catch (JSONException e) {
            Log.e("lzm", e.getMessage());
            e.printStackTrace();
        }
        if (shareJson != null) {
            Log.e("lzm", "shareJson=" + shareJson.toString());
            // Every payload overwrites the analytics tags, even with "" when "rbiId" or "aPage" is
            // absent.
            mAid = shareJson.optString("rbiId");
            mAPageCode = shareJson.optString("aPage");
            shareTitle = shareJson.optString("title");
            shareDesc = shareJson.optString("desc");
            onlyCirclShareDesc = shareJson.optString("lineDesc");
            shareLink = shareJson.optString("link");
            shareIconUrl = shareJson.optString("imgUrl");
            shareImgData = shareJson.optString("imgData");
            shareVoiceUrl = shareJson.optString("voiceUrl");
            shareVideoUrl = shareJson.optString("videoUrl");
            shareType = shareJson.optInt("type");
            popShareType = shareJson.optInt("shareType");
            shareCallback = shareJson.optString("callBack");

            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    // Type 5 hides the icon; every other value, including 0 from a missing "type",
                    // shows it.
                    if(shareType==5){
                      mShareIcon.setVisibility(View.GONE);
                    }else{
                        mShareIcon.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after appToLogin or refreshPage set the flag. App info goes to upAppInfo and
        // to the saved getAppInfos method, then the page reloads, and onPageFinished pushes app
        // info once more for own pages.
        if (isTestOk) {
            String url = "javascript:upAppInfo(" + getJsonAppInfo() + ");void(0);";
            mWebView.loadUrl(url);
            if (!TextUtils.isEmpty(newGiveUserMethod)) {
                String replaceUrl = "javascript:HybridFunc." + newGiveUserMethod + "(" + getJsonAppInfo() + ");void(0);";
                mWebView.loadUrl(replaceUrl);
            }
            mWebView.reload();
            // Cleared here so later resumes, for example after sharing, do not reload again.
            isTestOk = false;
        }
    }

    /**
     * 本应用的页面：与接口同一主机，或在应用自己的域名下
     */
    private static boolean isOwnPage(String url) {
        // A null URL, or one without a host such as a scheme-only link, counts as foreign.
        // Otherwise the host must equal the API host from HttpRequestHelper or end with the listed
        // suffix; a host equal to the suffix without its leading dot does not match endsWith.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(HttpRequestHelper.getRequestUrl()).getHost()) || host.endsWith(".talesapp.example"));
    }

    /**
     * Builds the object given to upAppInfo and HybridFunc methods: appVersion, deviceid, platform
     * "android", the lower-cased channel, and uid. uid is "" when nobody is logged in or the user
     * id is empty, so the key is always present.
     */
    private String getJsonAppInfo() {
        MasterUser userData = KaishuApplication.getMasterUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appVersion", DeviceUtils.getVersionName() + "");
            jsonObject.put("deviceid", TokenUtil.getDeviceid());
            jsonObject.put("platform", "android");
            jsonObject.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
            if (userData != null && !TextUtils.isEmpty(userData.getUserid())) {
                jsonObject.put("uid", userData.getUserid());
            } else {
                jsonObject.put("uid", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Fills the inner share set and opens the dialog chosen by this payload's "shareType" at once,
     * on the main thread. It uses a local copy rather than popShareType, so the top-right icon
     * keeps its own dialog choice.
     */
    public void parseOpenShareData(String data) {
        JSONObject shareJson = null;
        try {
            shareJson = new JSONObject(data);
        } catch (JSONException e) {
            Log.e("lzm", e.getMessage());
            e.printStackTrace();
        }
        if (shareJson != null) {
            Log.e("lzm", "innenr open shareJson=" + shareJson.toString());
            mAid = shareJson.optString("rbiId");
            mAPageCode = shareJson.optString("aPage");
            innerShareTitle = shareJson.optString("title");
            innerShareDesc = shareJson.optString("desc");
            innerOnlyCirclShareDesc = shareJson.optString("lineDesc");
            innerShareLink = shareJson.optString("link");
            innerShareIconUrl = shareJson.optString("imgUrl");
            innerShareImgData = shareJson.optString("imgData");
            innerShareVoiceUrl = shareJson.optString("voiceUrl");
            innerShareVideoUrl = shareJson.optString("videoUrl");
            innerShareType = shareJson.optInt("type");
            final int tempPopShareType = shareJson.optInt("shareType");
            innerShareCallback = shareJson.optString("callBack");

            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    if (tempPopShareType == 1) {
                        popOnlyWeixinDialog();
                    } else if (tempPopShareType == 2) {
                        popAllShareDialog();
                    } else if (tempPopShareType == 3) {
                        popHaveSaveDialog();
                    }
                }
            });

        }
    }

    /**
     * Four-channel sheet; each tap logs the channel and starts doshare but leaves the sheet open,
     * and shareSuccess or shareFailed dismisses it later. Only the cancel button reports a cancel
     * to the page; a back press or outside tap dismisses without a callback, since the dismiss
     * listener is empty and the cancel listener null.
     */
    private void popAllShareDialog() {
        ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
        mAllShareDialog = DialogPlus.newDialog(this).setContentHolder(holder).setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                }).setOnCancelListener(null).setExpanded(false).setCancelable(true).create();
        View.OnClickListener xx = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.view_weixinhaoyou:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友",mAid);
                        friendShare();
                        break;
                    case R.id.pengyouquan:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友圈",mAid);
                        friendCircleShare();
                        break;
                    case R.id.view_qq:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "QQ",mAid);
                        dialogQQ();
                        break;
                    case R.id.view_sina:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微博",mAid);
                        dialogSina();
                        break;
                    case R.id.tv_cancel:
                        if (mAllShareDialog != null && mAllShareDialog.isShowing()) {
                            // The page is told about the cancel before the dismiss, and only while
                            // the sheet is still showing.
                            h5ShareNativeCancelCallBack();
                            mAllShareDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mAllShareDialog.findViewById(R.id.tv_cancel).setOnClickListener(xx);
        mAllShareDialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(xx);
        mAllShareDialog.findViewById(R.id.pengyouquan).setOnClickListener(xx);
        mAllShareDialog.findViewById(R.id.view_qq).setOnClickListener(xx);
        mAllShareDialog.findViewById(R.id.view_sina).setOnClickListener(xx);
        mAllShareDialog.show();
    }

    /**
     * Variant with WeChat friend, circle and a save-image option; the save option takes the Base64
     * image from whichever share set isRightTopShare selects.
     */
    private void popHaveSaveDialog() {
        ViewHolder holder = new ViewHolder(R.layout.web_have_save_dialog_share);
        mWebSaveDialog = DialogPlus.newDialog(this).setContentHolder(holder).setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                }).setOnCancelListener(null).setExpanded(false).setCancelable(true).create();
        View.OnClickListener xx = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.web_save_share_friend_layout:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友",mAid);
                        friendShare();
                        break;
                    case R.id.web_save_share_circle_layout:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友圈",mAid);
                        friendCircleShare();
                        break;
                    case R.id.web_save_share_save_layout:
                        String saveImgData = isRightTopShare ? shareImgData : innerShareImgData;
                        // With no image data nothing happens and the dialog stays open.
                        if (!TextUtils.isEmpty(saveImgData)) {
                            AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "保存图片",mAid);
                            if (mWebSaveDialog != null && mWebSaveDialog.isShowing()) {
                                mWebSaveDialog.dismiss();
                            }
                            // stringtoBitmap returns null when the data cannot be decoded, and
                            // that null goes straight to saveImageToGallery.
                            Bitmap bitmap = stringtoBitmap(saveImgData);
                            CommonUtils.saveImageToGallery(context, bitmap);
                        }
                        break;
                    case R.id.web_save_share_tv_cancel:
                        if (mWebSaveDialog != null && mWebSaveDialog.isShowing()) {
                            h5ShareNativeCancelCallBack();
                            mWebSaveDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mWebSaveDialog.findViewById(R.id.web_save_share_friend_layout).setOnClickListener(xx);
        mWebSaveDialog.findViewById(R.id.web_save_share_circle_layout).setOnClickListener(xx);
        mWebSaveDialog.findViewById(R.id.web_save_share_save_layout).setOnClickListener(xx);
        mWebSaveDialog.findViewById(R.id.web_save_share_tv_cancel).setOnClickListener(xx);
        mWebSaveDialog.show();
    }

    /**
     * WeChat-only sheet with friend, circle and cancel; its results come back through the same
     * shareSuccess or shareFailed path.
     */
    private void popOnlyWeixinDialog() {
        ViewHolder holder = new ViewHolder(R.layout.works_info_dialog_share);
        mWeixinDialog = DialogPlus.newDialog(this).setContentHolder(holder).setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                }).setOnCancelListener(null).setExpanded(false).setCancelable(true).create();
        View.OnClickListener xx = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.works_info_share_friend_layout:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友",mAid);
                        friendShare();
                        break;
                    case R.id.works_info_share_circle_layout:
                        AnalysisBehaviorPointRecoder.activity_share_channel(mAPageCode, "微信朋友圈",mAid);
                        friendCircleShare();
                        break;
                    case R.id.works_share_tv_cancel:
                        if (mWeixinDialog != null && mWeixinDialog.isShowing()) {
                            h5ShareNativeCancelCallBack();
                            mWeixinDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mWeixinDialog.findViewById(R.id.works_info_share_friend_layout).setOnClickListener(xx);
        mWeixinDialog.findViewById(R.id.works_info_share_circle_layout).setOnClickListener(xx);
        mWeixinDialog.findViewById(R.id.works_share_tv_cancel).setOnClickListener(xx);
        mWeixinDialog.show();
    }


    private void friendCircleShare() {
        // Checks that the WeChat client is installed before sharing; otherwise a toast asks the
        // user to install it and nothing is shared.
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    private void friendShare() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    private void dialogSina() {
        // Same gate for the Sina client; the dialog stays open after the toast.
        if (DeviceUtils.isSinaClientAvailable()) {
            doshare(SHARE_MEDIA.SINA);
        } else {
            ToastUtil.showMessage("请安装微博客户端");
        }
    }

    private void dialogQQ() {
        // Same gate for the QQ client.
        if (DeviceUtils.isQQClientAvailable()) {
            doshare(SHARE_MEDIA.QQ);
        } else {
            ToastUtil.showMessage("请安装QQ客户端");
        }
    }

    /**
     * Umeng reports results through the listener; each result is posted to the main thread before
     * the dialogs and the WebView are touched. Error and cancel both count as failure, and onStart
     * does nothing.
     */
    private void doshare(SHARE_MEDIA shareMedia) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(final SHARE_MEDIA share_media) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        shareSuccess(share_media);
                    }
                });

            }

            @Override
            public void onError(final SHARE_MEDIA share_media, Throwable throwable) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        shareFailed(share_media);
                    }
                });

            }

            @Override
            public void onCancel(final SHARE_MEDIA share_media) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        shareFailed(share_media);
                    }
                });
            }
        };
        // The same dialog code serves both share sets; this flag decides which fields build the
        // share.
        if (isRightTopShare) {
            rightGlobalShare(shareMedia, umShareListener);
        } else {
            innerTempShare(shareMedia, umShareListener);
        }
    }

    /**
     * Builds and sends the share from the inner fields according to innerShareType. Unlike
     * rightGlobalShare, nothing is shared without an icon URL, even for type 3, and no listener
     * call happens in that case.
     */
    private void innerTempShare(SHARE_MEDIA shareMedia, UMShareListener umShareListener) {
        if (!TextUtils.isEmpty(innerShareIconUrl)) {
            UMImage image = new UMImage(context, innerShareIconUrl);
            switch (innerShareType) {
                case 1:
                    if (!TextUtils.isEmpty(innerShareLink)) {
                        String userId = KaishuApplication.getMasterUserId();
                        // Adds the current user as referrer: link "p?a=1" becomes
                        // "p?a=1&referid=U", and "p" becomes "p?referid=U".
                        UMWeb web = new UMWeb(innerShareLink + (innerShareLink.contains("?") ? "&" : "?") + "referid=" + userId);
                        web.setThumb(image);
                        String txt = "";
                        // The circle uses lineDesc (or desc when lineDesc is empty) for title,
                        // description and text. Other platforms use title plus desc, and Sina
                        // wraps desc in a fixed hashtag and attribution.
                        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            if (TextUtils.isEmpty(innerOnlyCirclShareDesc)) {
                                web.setTitle(innerShareDesc);
                                web.setDescription(innerShareDesc);
                                txt = innerShareDesc;
                            } else {
                                web.setTitle(innerOnlyCirclShareDesc);
                                web.setDescription(innerOnlyCirclShareDesc);
                                txt = innerOnlyCirclShareDesc;
                            }
                        } else {
                            web.setTitle(innerShareTitle);
                            web.setDescription(innerShareDesc);
                            if (shareMedia == SHARE_MEDIA.SINA) {
                                txt = "#童话小站#" + innerShareDesc + "(分享自@童话小站)";
                            } else {
                                txt = innerShareDesc;
                            }
                        }
                        new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withText(txt)
                                .withMedia(web).share();
                    }
                    break;
                case 2:
                    // Type 2 sends nothing when no voice URL was given.
                    if (!TextUtils.isEmpty(innerShareVoiceUrl)) {
                        new ShareAction(CommonWebviewActivity.this).setPlatform(shareMedia).setCallback(umShareListener)
                                .withText(innerShareDesc)
                                .withMedia(CommonUtils.createUmMedia(innerShareVoiceUrl, innerShareTitle, innerShareLink, innerShareDesc, image))
                                .share();
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(innerShareImgData) || !TextUtils.isEmpty(innerShareIconUrl)) {
                        UMImage imTypeImage = null;
                        // Base64 image data wins over the icon URL when both are present.
                        if (!TextUtils.isEmpty(innerShareImgData)) {
                            Bitmap bitmap = stringtoBitmap(innerShareImgData);
                            imTypeImage = new UMImage(context, bitmap);
                        } else if (!TextUtils.isEmpty(innerShareIconUrl)) {
                            imTypeImage = new UMImage(context, innerShareIconUrl);
                        }
                        if (imTypeImage != null) {
                            // The image is scaled rather than quality-compressed and serves as its
                            // own thumbnail.
                            imTypeImage.compressStyle = UMImage.CompressStyle.SCALE;
                            imTypeImage.setThumb(imTypeImage);
                            new ShareAction(CommonWebviewActivity.this).setPlatform(shareMedia).setCallback(umShareListener)
                                    .withText(innerShareTitle).withMedia(imTypeImage).share();
                        }
                    }
                    break;
                case 4:
                    // Type 4 sends a video card with the icon as thumbnail, and nothing when the
                    // video URL is empty.
                    if (!TextUtils.isEmpty(innerShareVideoUrl)) {
                        UMVideo video = new UMVideo(innerShareVideoUrl);
                        video.setTitle(innerShareTitle);
                        video.setThumb(image);
                        video.setDescription(innerShareDesc);
                        new ShareAction(CommonWebviewActivity.this).setPlatform(shareMedia).setCallback(umShareListener)
                                .withText(innerShareDesc)
                                .withMedia(video).share();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Same builder for the plain fields, but type 3 may proceed without an icon. image is then
     * null, so types 1, 2 and 4 reach here only with an icon, and type 3 alone can run with a null
     * thumbnail source.
     */
    private void rightGlobalShare(SHARE_MEDIA shareMedia, UMShareListener umShareListener) {
        if (!TextUtils.isEmpty(shareIconUrl) || shareType == 3) {
            UMImage image = TextUtils.isEmpty(shareIconUrl) ? null : new UMImage(context, shareIconUrl);
            switch (shareType) {
                case 1:
                    if (!TextUtils.isEmpty(shareLink)) {
                        String userId = KaishuApplication.getMasterUserId();
                        // Same referrer suffix as the inner path: "?referid=U" or "&referid=U"
                        // depending on whether the link already has a query.
                        UMWeb web = new UMWeb(shareLink + (shareLink.contains("?") ? "&" : "?") + "referid=" + userId);
                        web.setThumb(image);
                        String txt = "";
                        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            if (TextUtils.isEmpty(onlyCirclShareDesc)) {
                                web.setTitle(shareDesc);
                                web.setDescription(shareDesc);
                                txt = shareDesc;
                            } else {
                                web.setTitle(onlyCirclShareDesc);
                                web.setDescription(onlyCirclShareDesc);
                                txt = onlyCirclShareDesc;
                            }
                        } else {
                            web.setTitle(shareTitle);
                            web.setDescription(shareDesc);
                            if (shareMedia == SHARE_MEDIA.SINA) {
                                txt = "#童话小站#" + shareDesc + "(分享自@童话小站)";
                            } else {
                                txt = shareDesc;
                            }
                        }
                        new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withText(txt)
                                .withMedia(web).share();
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(shareVoiceUrl)) {
                        new ShareAction(CommonWebviewActivity.this).setPlatform(shareMedia).setCallback(umShareListener)
                                .withText(shareDesc)
                                .withMedia(CommonUtils.createUmMedia(shareVoiceUrl, shareTitle, shareLink, shareDesc, image))
                                .share();
                    }
                    break;
                case 3:
                    // Prefers shareImgData over the icon URL, as the inner path does.
                    if (!TextUtils.isEmpty(shareImgData) || !TextUtils.isEmpty(shareIconUrl)) {
                        UMImage imTypeImage = null;
                        if (!TextUtils.isEmpty(shareImgData)) {
                            Bitmap bitmap = stringtoBitmap(shareImgData);
                            imTypeImage = new UMImage(context, bitmap);
                        } else if (!TextUtils.isEmpty(shareIconUrl)) {
                            imTypeImage = new UMImage(context, shareIconUrl);
                        }
                        if (imTypeImage != null) {
                            imTypeImage.compressStyle = UMImage.CompressStyle.SCALE;
                            imTypeImage.setThumb(imTypeImage);
                            new ShareAction(CommonWebviewActivity.this).setPlatform(shareMedia).setCallback(umShareListener)
                                    .withText(shareTitle).withMedia(imTypeImage).share();
                        }
                    }
                    break;
                // Type 5 shares nothing; it only hides the icon again, and no listener result
                // follows.
                case 5:
                    mShareIcon.setVisibility(View.GONE);
                    break;
                case 4:
                    if (!TextUtils.isEmpty(shareVideoUrl)) {
                        UMVideo video = new UMVideo(shareVideoUrl);
                        video.setTitle(shareTitle);
                        video.setThumb(image);
                        video.setDescription(shareDesc);
                        new ShareAction(CommonWebviewActivity.this).setPlatform(shareMedia).setCallback(umShareListener)
                                .withText(shareDesc)
                                .withMedia(video).share();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Decodes standard Base64 into a Bitmap. Invalid Base64, null input or any other exception
     * yields null, and BitmapFactory also returns null for bytes that are not an image.
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Shows a failure toast, dismisses whichever share dialog is showing, and reports shareResult
     * 2 with a platform code: WEIXIN 1, WEIXIN_CIRCLE 2, SINA 3, QQ 4. For example, a cancelled QQ
     * share sends {"shareResult":"2","shareWhere":"4"}.
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        ToastUtil.showMessage("分享失败");
        if (mAllShareDialog != null && mAllShareDialog.isShowing()) {
            mAllShareDialog.dismiss();
        }
        if (mWeixinDialog != null && mWeixinDialog.isShowing()) {
            mWeixinDialog.dismiss();
        }
        if (mWebSaveDialog != null && mWebSaveDialog.isShowing()) {
            mWebSaveDialog.dismiss();
        }
        switch (share_media) {
            case WEIXIN:
                h5ShareCallBack(2, 1);
                break;
            case WEIXIN_CIRCLE:
                h5ShareCallBack(2, 2);
                break;
            case QQ:
                h5ShareCallBack(2, 4);
                break;
            case SINA:
                h5ShareCallBack(2, 3);
                break;
            default:
                break;
        }

    }

    /**
     * Mirrors shareFailed with shareResult 1 and also records analytics per channel; a
     * WeChat-circle success sends {"shareResult":"1","shareWhere":"2"}.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        ToastUtil.showMessage("分享成功");
        if (mAllShareDialog != null && mAllShareDialog.isShowing()) {
            mAllShareDialog.dismiss();
        }
        if (mWeixinDialog != null && mWeixinDialog.isShowing()) {
            mWeixinDialog.dismiss();
        }
        if (mWebSaveDialog != null && mWebSaveDialog.isShowing()) {
            mWebSaveDialog.dismiss();
        }
        switch (share_media) {
            case WEIXIN:
                h5ShareCallBack(1, 1);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "好友",mAid);
                break;
            case WEIXIN_CIRCLE:
                h5ShareCallBack(1, 2);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "朋友圈",mAid);
                break;
            case QQ:
                h5ShareCallBack(1, 4);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "QQ",mAid);
                break;
            case SINA:
                h5ShareCallBack(1, 3);
                AnalysisBehaviorPointRecoder.activity_share_success(mAPageCode, "微博",mAid);
                break;
            default:
                break;
        }
    }

    /**
     * The outer check only skips building the JSON when neither callback name exists. The call
     * goes to the name that matches isRightTopShare, for example
     * "javascript:HybridFunc.onShare({\"shareResult\":\"1\",\"shareWhere\":\"2\"});void(0);" when
     * shareCallback is "onShare". Both values are sent as strings.
     */
    private void h5ShareCallBack(int shareReust, int platform) {
        if(!TextUtils.isEmpty(shareCallback)||!TextUtils.isEmpty(innerShareCallback)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("shareResult", shareReust + "");
                jsonObject.put("shareWhere", platform + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(isRightTopShare){
                if(!TextUtils.isEmpty(shareCallback)){
                    String replaceUrl = "javascript:HybridFunc." + shareCallback + "(" + jsonObject.toString() + ");void(0);";
                    mWebView.loadUrl(replaceUrl);
                }
            }else{
                if(!TextUtils.isEmpty(innerShareCallback)){
                    String replaceUrl = "javascript:HybridFunc." + innerShareCallback + "(" + jsonObject.toString() + ");void(0);";
                    mWebView.loadUrl(replaceUrl);
                }
            }
        }
    }

    /**
     * Same routing as h5ShareCallBack, with fixed values: shareResult "2" and shareWhere "0",
     * where 0 means no platform was chosen.
     */
    private void h5ShareNativeCancelCallBack() {
        if(!TextUtils.isEmpty(shareCallback)||!TextUtils.isEmpty(innerShareCallback)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("shareResult", "2");
                jsonObject.put("shareWhere", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(isRightTopShare){
                if(!TextUtils.isEmpty(shareCallback)){
                    String replaceUrl = "javascript:HybridFunc." + shareCallback + "(" + jsonObject.toString() + ");void(0);";
                    mWebView.loadUrl(replaceUrl);
                }
            }else{
                if(!TextUtils.isEmpty(innerShareCallback)){
                    String replaceUrl = "javascript:HybridFunc." + innerShareCallback + "(" + jsonObject.toString() + ");void(0);";
                    mWebView.loadUrl(replaceUrl);
                }
            }
        }
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_common_webview;
    }


    /**
     * Shared launcher that writes the title and URL extras. FLAG_ACTIVITY_NEW_TASK is required
     * when context is not an Activity, for example an application context.
     */
    private static void startActivity(Context context, String title, String linkUrl, boolean isNewTask) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(WEB_URL, linkUrl);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * For callers outside an Activity, such as a service, a receiver or the application context.
     */
    public static void startActivityNewTask(Context context, String title, String linkUrl) {
        startActivity(context, title, linkUrl, true);
    }

    public static void startActivity(Context context, String title, String linkUrl) {
        startActivity(context, title, linkUrl, false);
    }

    /**
     * Dialogs are dismissed before the activity goes so their windows do not outlive it. The
     * WebView drops its child views and is destroyed before the base class finishes teardown.
     */
    @Override
    protected void onDestroy() {
        if (mAllShareDialog != null && mAllShareDialog.isShowing()) {
            mAllShareDialog.dismiss();
        }
        if (mWeixinDialog != null && mWeixinDialog.isShowing()) {
            mWeixinDialog.dismiss();
        }
        if (mWebSaveDialog != null && mWebSaveDialog.isShowing()) {
            mWebSaveDialog.dismiss();
        }
        if(mWebView!=null){
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Bridge object exposed as "jscontrol". The WebView calls these methods on its own background
     * thread, so any call that touches the WebView or views is posted to mHandle; screens are
     * started directly.
     */
    class JsInteration {
        @JavascriptInterface
        public void getAppInfos(final String hyMethodName) {
            Log.e("lzm", "getAppInfo:....hyMethodName=" + hyMethodName);
            if (!TextUtils.isEmpty(hyMethodName)) {
                newGiveUserMethod = hyMethodName;
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("lzm", "hhh=" + hyMethodName);
                        String replaceUrl = "javascript:HybridFunc." + hyMethodName + "(" + getJsonAppInfo() + ");void(0);";
                        mWebView.loadUrl(replaceUrl);
                    }
                });
            }
        }

        @JavascriptInterface
        public void appToLogin() {
            Log.e("lzm", "appToLogin:result....");
            if (!KaishuApplication.isLogined()) {
                LoginChooseActivity.startActivity(CommonWebviewActivity.this);
                isTestOk = true;
            }
        }

        @JavascriptInterface
        public void refreshHomePage() {
            Log.e("lzm", "refreshHomePage:refresh....");
            BusProvider.getInstance().post(new UnLockSuccessRefrshEvent());
        }

        @JavascriptInterface
        public void updateAppVersion() {
            Log.e("lzm", "updateAppVersion:result....");
            CommonUtils.startActivity(CurrentVersionActivity.class, getContext());
        }

        @JavascriptInterface
        public void linkToCoupon(String data) {
            Log.e("lzm", "linkToCoupon:result=" + data);
            operateLinkToCouponPage(data);
        }

        @JavascriptInterface
        public void linkToProduct(String data) {
            Log.e("lzm", "linkToProduct:result=" + data);
            operateLinkToProductPage(data);
        }

        @JavascriptInterface
        public void openAppShareDialog(String data) {
            Log.e("lzm", "openAppShareDialog:result.....data=" + data);
            isRightTopShare = false;
            parseOpenShareData(data);
        }

        @JavascriptInterface
        public void readPartnerInvite() {
            Log.e("lzm", "readPartnerInvite:result.....");
            AnalysisBehaviorPointRecoder.shenglvqimeng_invitation_friend(getAnalyJsonText("", false));
            isRightTopShare = true;
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    popShareDialog();
                }
            });
        }

        @JavascriptInterface
        public void readPartnerAttend(String data) {
            Log.e("lzm", "readPartnerAttend:result.....=" + data);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                int banduId = jsonObject.optInt("banduid");
                Log.e("lzm", "banduid woyao.._bandudi=" + banduId);
                // banduId+"" is never empty (a missing id gives "0"), so "bandu-id" is always
                // written here.
                AnalysisBehaviorPointRecoder.shenglvqimeng_join_right_now(getAnalyJsonText(banduId + "", true));
                RecordBeginActivity.startActivity(getContext(), banduId);
            }
        }

        @JavascriptInterface
        public void readPartnerMore(String data) {
            Log.e("lzm", "readPartnerMore:result.....=" + data);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                int banduId = jsonObject.optInt("banduid");
                Log.e("lzm", "gegnduo.._bandudi=" + banduId);
                AnalysisBehaviorPointRecoder.shenglvqimeng_show_more(getAnalyJsonText(banduId + "", true));
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    MoreWorksListActivity.startActivity(getContext(), banduId);
                }
            }
        }

        @JavascriptInterface
        public void readPartnerDetail(String data) {
            Log.e("lzm", "readPartnerDetail:result.....=" + data);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                int recordid = jsonObject.optInt("recordid");
                Log.e("lzm", "more..recordid=" + recordid);
                AnalysisBehaviorPointRecoder.shenglvqimeng_nickname_click(getAnalyJsonText(recordid + "", false));
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    WorksItemData itemData = new WorksItemData();
                    itemData.recordid = recordid;
                    WorksDetailInfoActivity.startActivity(getContext(), itemData, false);
                }
            }
        }

        @JavascriptInterface
        public void giveAppShareParam(String data) {
            Log.e("lzm", "giveAppShareParam:result=" + data);
            operateShare(data);
        }

        @JavascriptInterface
        public void linkToBought() {
            Log.e("lzm", "linkToBought:result....");
            if (!KaishuApplication.isLogined()) {
                LoginChooseActivity.startActivity(getContext());
            } else {
                CommonUtils.startActivity(MyBuyedActivity.class, getContext());

            }
        }

        @JavascriptInterface
        public void linkToGiftCard() {
            Log.e("lzm", "linkToGiftCard:result....");
            if (!KaishuApplication.isLogined()) {
                LoginChooseActivity.startActivity(getContext());
            } else {
                CommonUtils.startActivity(MyLiPinKaActivity.class, getContext());
            }

        }

        @JavascriptInterface
        public void linkToMyCoupon() {
            Log.e("lzm", "linkToMyCoupon:result....");
            if (!KaishuApplication.isLogined()) {
                LoginChooseActivity.startActivity(getContext());
            } else {
                MyCouponActivity.startActivity(getContext());
            }

        }

        @JavascriptInterface
        public void linkToOrder() {
            Log.e("lzm", "linkToBought:result....");
            if (!KaishuApplication.isLogined()) {
                LoginChooseActivity.startActivity(getContext());
            } else {
                CommonUtils.startActivity(MyOrderActivity.class, getContext());
            }

        }

        @JavascriptInterface
        public void linkToHome() {
            Log.e("lzm", "linkToBought:result....");
            MainTabActivity.startActivity(getContext(), 0);
            finish();
        }


        @JavascriptInterface
        public void linkToParenting() {
            Log.e("lzm", "linkToBought:result....");
            MainTabActivity.startActivity(getContext(), 2);
            finish();
        }

        @JavascriptInterface
        public void linkToMyPage() {
            Log.e("lzm", "linkToBought:result....");
            MainTabActivity.startActivity(getContext(), 3);
            finish();

        }

        @JavascriptInterface
        public void linkToPlayer(String data) {
            Log.e("lzm", "linkToPlayer:result=" + data);
            JSONObject shareJson = null;
            try {
                shareJson = new JSONObject(data);
            } catch (JSONException e) {
                Log.e("lzm", e.getMessage());
                e.printStackTrace();
            }
            if (shareJson != null) {
                int storyId = shareJson.optInt("storyid");
                if (storyId > 0) {
                    CommonNetRepUtil.getGlobalStoryInfo(storyId);
                }
            }

        }

        @JavascriptInterface
        public void linkToRecharge() {
            Log.e("lzm", "linkToRecharge:result....");
            if (!KaishuApplication.isLogined()) {
                LoginChooseActivity.startActivity(getContext());
            } else {
                CommonUtils.startActivity(KBBalanceActivity.class, getContext());
            }

        }

        @JavascriptInterface
        public void linkToFeature(String data) {
            Log.e("lzm", "linkToFeature:result=" + data);
            JSONObject shareJson = null;
            try {
                shareJson = new JSONObject(data);
            } catch (JSONException e) {
                Log.e("lzm", e.getMessage());
                e.printStackTrace();
            }
            if (shareJson != null) {
                int featureid = shareJson.optInt("featureid");
                if (featureid > 0) {
                    SpecialActivity.startActivity(getContext(), featureid);
                }
            }
        }

        @JavascriptInterface
        public void linkToFreeAlbum(String data) {
            Log.e("lzm", "linkToFreeAlbum:result=" + data);
            JSONObject shareJson = null;
            try {
                shareJson = new JSONObject(data);
            } catch (JSONException e) {
                Log.e("lzm", e.getMessage());
                e.printStackTrace();
            }
            if (shareJson != null) {
                int contentid = shareJson.optInt("contentid");
                String albumName = shareJson.optString("title");
                if (contentid > 0) {
                    AblumBean albumData = new AblumBean();
                    albumData.setAblumname(albumName);
                    albumData.setAblumid(contentid);
                    SystemAblumListActivity.startActivity(getContext(), albumData);
                }

            }
        }


        @JavascriptInterface
        public void linkToVipList() {
            Log.e("lzm", "linkToVipList:result....");
            if (CommonUtils.isNetworkAvailable()) {
                CommonUtils.startActivity(AllVipProductActivity.class, getContext());
            }
        }

        @JavascriptInterface
        public void linkToExchangeCode() {
            Log.e("lzm", "linkToExchangeCode:result....");
            if (!KaishuApplication.isLogined()) {
                LoginChooseActivity.startActivity(getContext());
            } else {
                CommonUtils.startActivity(ExchangeActivity.class, getContext());
            }
        }

        @JavascriptInterface
        public void refreshPage() {
            Log.e("lzm", "refreshPage....");
            isTestOk = true;
        }


    }


}
