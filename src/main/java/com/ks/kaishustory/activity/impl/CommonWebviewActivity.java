/*
 * Hosts a JavaScript-bridge web page. It reads a title and URL from the intent, and it rewrites a
 * URL that has a query string into the bare page plus one Base64 "data" parameter. That parameter
 * carries the original query pairs along with the app version and user id. It registers handlers
 * the page can call for login, product navigation, version update, share setup and tracked
 * navigation, and it asks the page for share parameters. operateShare stores those parameters in
 * fields that popShareDialog and doshare later read to build the shared media for the chosen
 * platform. After appToLogin sends the user to log in, isTestOk makes onResume rebuild the URL
 * with the new uid and reload it.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gzsll.jsbridge.WVJBWebView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.utils.Base64;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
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

/**
 * 公共的webview页面，加载安卓jsbridge框架，h5加载进来之后，如果有一些需要进行分享操作，app会调一次方法，h5传递过来需要的数据，
 * 在这个过程中目前有几种,linktocoupon,appToLogin,updateAppVersion,getAppInfo,getAppShareParam
 * 目前支持的分享url类型：包括视频，音频，图文，图片等
 */
public class CommonWebviewActivity extends KSAbstractActivity {

    /**
     * Default bar title, kept when the intent has no TITLE_NAME extra; it is also returned as the
     * analytics page name even after the page sets its own title.
     */
    private String mTitle = "凯叔讲故事";
    /**
     * Default page address; setContentViewBefore replaces it with the WEB_URL extra and may
     * rewrite it into the data-parameter form before initView loads it.
     */
    private String mUrl = "http://www.kaishustory.com/";
    /**
     * Bridge web view; handlers are registered on it in initRealWebviewJsMethod before the first
     * load.
     */
    private WVJBWebView mWebView;
    /**
     * Extra key for the bar title, written by startActivity and read in setContentViewBefore.
     */
    public static final String TITLE_NAME = "title_name";
    /**
     * Extra key for the page address, written by startActivity and read in setContentViewBefore.
     */
    public static final String WEB_URL = "web_url";
    private TextView mTitleTv;
    private ProgressBar mProgressBar;
    /**
     * Hidden until operateShare receives a JSONObject, so the icon appears only once the page has
     * supplied share data.
     */
    private View mShareIcon;
    /**
     * Recreated on every popAllShareDialog call; kept so that shareSuccess, shareFailed and the
     * cancel button can dismiss it.
     */
    private DialogPlus mAllShareDialog;
    /**
     * Recreated on every popOnlyWeixinDialog call and dismissed the same way as mAllShareDialog.
     */
    private DialogPlus mWeixinDialog;
    /**
     * The share fields below stay null until the first operateShare; after that, optString gives
     * "" for keys the page omits.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    /**
     * Used as both title and description when sharing to WEIXIN_CIRCLE, in place of shareDesc,
     * when non-empty.
     */
    private String onlyCirclShareDesc;
    private String shareIconUrl;
    private String shareVoiceUrl;
    private String shareVideoUrl;
    /**
     * Base64 image text that stringtoBitmap decodes for type 3 shares.
     */
    private String shareImgData;
    /**
     * Selects the branch in doshare: 1 web link, 2 audio, 3 image data, 4 video, 5 hide the share
     * icon; optInt yields 0 for a missing key, which matches no case.
     */
    private int shareType;
    /**
     * True until the page sends share parameters, so an early tap opens the two-option dialog;
     * optBoolean then yields false when "onlyWechat" is absent, which selects the full dialog.
     */
    private boolean isOnlyWechat = true;
    /**
     * Set only when appToLogin launches the login screen; onResume consumes it once and clears it.
     */
    private boolean isTestOk;
    /**
     * Original address before rewriting; onResume re-parses it so parameters are never taken from
     * the already encoded URL.
     */
    private String tempSourceUrl;
    /**
     * Page address without its query; stays null when the URL had no "?", in which case onResume
     * falls back to tempSourceUrl.
     */
    private String mOnlyLinkUrl;
    /**
     * The "aid" query value, sent with every analytics event; null when the URL has no such
     * parameter.
     */
    private String mAid;
    /**
     * Turned on by getAppNextShareParam; gates the share-trigger and share-success analytics
     * events and is cleared in onDestroy.
     */
    private boolean isNextShare;

    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Works out the mUrl that initView later loads, and records tempSourceUrl, mOnlyLinkUrl and
     * mAid for onResume and the analytics calls.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Without extras the defaults stay; with extras, getString falls back to the default only
        // for a missing or null value, so an explicit empty URL stays empty and skips rewriting.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTitle = extras.getString(TITLE_NAME, "凯叔讲故事");
            mUrl = extras.getString(WEB_URL, "http://www.kaishustory.com/");
        }
        // Saved before any rewriting so onResume can rebuild from the original query.
        tempSourceUrl = mUrl;
        if (!TextUtils.isEmpty(mUrl)) {
            // Only URLs with a query are rewritten, e.g. "page?aid=7&x=1" becomes "page?data="
            // plus Base64 of {"aid":"7","x":"1","appVersion":…,"uid":…}; the key order inside the
            // JSON is not fixed.
            if (mUrl.contains("?")) {
                mOnlyLinkUrl = UrlParseUtil.UrlPage(mUrl);
                Log.e("webtag", "mOnlyLinkUrl=" + mOnlyLinkUrl);
                Map<String, String> urlParames;
                JSONObject json = new JSONObject();
                urlParames = UrlParseUtil.URLRequest(mUrl);
                // Read before the loop so it is available even though every pair is also copied
                // into the JSON.
                mAid = urlParames.get("aid");
                for (String name : urlParames.keySet()) {
                    String key = name.toString();
                    String value = urlParames.get(name);
                    Log.e("webtag", "key:" + key + ",Value:" + value + ";");
                    try {
                        json.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The "uid" key is always present: the user id when logged in, otherwise an empty
                // string.
                MasterUser userdata = KaishuApplication.getMasterUser();
                try {
                    json.put("appVersion", DeviceUtils.getVersionName());
                    if (userdata != null && !TextUtils.isEmpty(userdata.getUserid())) {
                        json.put("uid", userdata.getUserid());
                    } else {
                        json.put("uid", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String needPinString1 = json.toString();
                Log.e("webtag", "pinjson=" + needPinString1);
                String code = "";
                // UTF-8 is a standard charset on every Java platform, so the catch is not expected
                // to run; if it did, code would stay "" and the URL would end with "?data=".
                try {
                    code = Base64.encode(needPinString1.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("webtag", "source  url=" + mUrl);
                // The original query is dropped here, so the page must read its parameters from
                // the single data value.
                mUrl = mOnlyLinkUrl + "?data=" + code;
                Log.e("webtag", "replace  url=" + mUrl);
            }
        }
    }

    /**
     * Binds the views, hides the share icon, configures the web view, registers the bridge
     * handlers and finally loads mUrl.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleTv = (TextView) findViewById(R.id.bar_title);
        mShareIcon = findViewById(R.id.view_share);
        mShareIcon.setVisibility(View.GONE);
        mShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trigger event is recorded only under the newer share protocol, before the
                // dialog opens.
                if (isNextShare) {
                    AnalysisBehaviorPointRecoder.activity_share_trigger(mAid);
                }
                popShareDialog();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        mWebView = (WVJBWebView) findViewById(R.id.webview_common);
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            // JavaScript is required for the bridge to work; with caching turned off, the reload
            // in onResume fetches the page again with the new data value.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Handlers are registered before loadUrl so they already exist when the page starts
        // calling into the app.
        initRealWebviewJsMethod();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any other value shows it and sets the progress, e.g.
                // 40 shows the bar at 40, and a later 100 hides it.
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
                Log.e("webtag", "title=" + title);
                // Only the visible bar text follows the page title; mTitle, and so getTitleName
                // and getUmPageName, keep the intent title.
                mTitleTv.setText(title);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    //app分享开放，两种分享弹出框，
    private void popShareDialog() {
        // True selects the dialog with WEIXIN friend and circle options only; false selects the
        // dialog that also offers QQ and SINA.
        if (isOnlyWechat) {
            popOnlyWeixinDialog();
        } else {
            popAllShareDialog();
        }
    }

    /**
     * 在这里处理js给我的调用回调给app
     */
    private void initRealWebviewJsMethod() {
        //登陆
        mWebView.registerHandler("appToLogin", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("webtag", "source===apptoLogin");
                // Only a logged-out user is sent to login, and only then is isTestOk set so
                // onResume reloads with the new uid; a logged-in user just gets the empty reply.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(CommonWebviewActivity.this);
                    isTestOk = true;
                }
                callback.callback("");
            }
        });

        //跳到优惠券的页面(所有的入口都在这里)
        mWebView.registerHandler("linkToCoupon", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("webtag", "source===linkToCoupon+data=" + data);
                // The JSON payload decides the destination; see operateLinkToCouponPage.
                operateLinkToCouponPage(data);
                callback.callback("");
            }
        });

        //跳到app自己的更新页面
        mWebView.registerHandler("updateAppVersion", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("webtag", "updateAppVersion........");
                CommonUtils.startActivity(CurrentVersionActivity.class, getContext());
                callback.callback("");
            }
        });

        //新一版的分享参数，会打开分享埋点
        mWebView.registerHandler("getAppNextShareParam", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("webtag", "source===getAppNextShareParam");
                // Set before parsing, so every later icon tap and successful share from this page
                // is tracked with mAid.
                isNextShare = true;
                operateShare(data);
                callback.callback("");
            }
        });

        //提供给h5需要分享的时候需要调用，这里h5会setcallback,传过来需要的app在native端分享出去，比如分享的一些参数都会在这个地方
        mWebView.callHandler(
                "getAppShareParam"
                , new JSONObject()
                , new WVJBWebView.WVJBResponseCallback() {

                    // Reply from the page's getAppShareParam handler; a JSONObject reply fills the
                    // share fields and shows the icon, and any other reply is ignored.
                    @Override
                    public void callback(Object data) {
                        operateShare(data);
                    }

                });

        //提供给h5一些公共参数的方法
        mWebView.callHandler("getAppInfo", getJsonAppInfo(), new WVJBWebView.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
            }

        });

        //这里提供给h5点击分享按钮时弹出分享框
        mWebView.registerHandler("openAppShareDialog", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // Uses whatever share fields were stored last, or the default two-option dialog
                // with null fields if none arrived yet.
                popShareDialog();
                callback.callback("");
            }
        });

        //4个埋点数据收集
        //邀请好友按钮，不传参数
        mWebView.registerHandler("readPartnerInvite", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // An empty id makes getAnalyJsonText emit only the activity id.
                AnalysisBehaviorPointRecoder.shenglvqimeng_invitation_friend(getAnalyJsonText("", false));
                popShareDialog();
                callback.callback("");
            }
        });

        //点击立即参与   -- 点击 荐读上的我要声旅按钮  {"banduid" : 1234}
        mWebView.registerHandler("readPartnerAttend", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data instanceof JSONObject) {
                    // optInt returns 0 for a missing or non-numeric key, so the event is still
                    // logged and the recording screen opens with 0.
                    int bandud = ((JSONObject) data).optInt("banduid");
                    Log.e("webtag", "banduid woyao.._bandudi=" + bandud);
                    // true tags the id as "bandu-id".
                    AnalysisBehaviorPointRecoder.shenglvqimeng_join_right_now(getAnalyJsonText("" + bandud, true));
                    RecordBeginActivity.startActivity(getContext(), bandud);
                }
                callback.callback("");
            }
        });

        //点击更多荐读的按钮   -- 点击 荐读上的更多荐读按钮  {"banduid" : 1234}
        mWebView.registerHandler("readPartnerMore", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data instanceof JSONObject) {
                    int jsonId = ((JSONObject) data).optInt("banduid");
                    Log.e("webtag", "gegnduo.._bandudi=" + jsonId);
                    AnalysisBehaviorPointRecoder.shenglvqimeng_show_more(getAnalyJsonText("" + jsonId, true));
                    // Login is required to see more works; the reply goes out only after
                    // MoreWorksListActivity is started.
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(getContext());
                    } else {
                        MoreWorksListActivity.startActivity(getContext(), jsonId);
                        callback.callback("");
                    }
                }
            }
        });

        //点击音频详情列表中的某一个按钮  {"recordid" : 888}
        mWebView.registerHandler("readPartnerDetail", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data instanceof JSONObject) {
                    int jsonId = ((JSONObject) data).optInt("recordid");
                    Log.e("webtag", "more..recordid=" + jsonId);
                    // false tags the id as "record-id".
                    AnalysisBehaviorPointRecoder.shenglvqimeng_nickname_click(getAnalyJsonText("" + jsonId, false));
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(getContext());
                    } else {
                        // Only recordid is filled in; the details screen receives an otherwise
                        // empty item.
                        WorksItemData itemData = new WorksItemData();
                        itemData.recordid = "" + jsonId;
                        WorksDetailInfoActivity.startActivity(getContext(), itemData, false);
                        callback.callback("");
                    }
                }
            }
        });
    }

    /**
     * 生成埋点上传的参数
     *
     * @param bandid
     * @param isBandudRecord
     * @return
     */
    private String getAnalyJsonText(String bandid, boolean isBandudRecord) {
        // E.g. mAid "7", bandid "1234", true gives {"activity-id":"7","bandu-id":"1234"}; an empty
        // bandid gives only the activity id, and with a null mAid put removes the key, so the
        // result can be "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity-id", mAid);
            if (!TextUtils.isEmpty(bandid)) {
                if (isBandudRecord) {
                    jsonObject.put("bandu-id", bandid);
                } else {
                    jsonObject.put("record-id", bandid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 操作webivew进入相应的模块的方法
     *
     * @param data
     */
    private void operateLinkToCouponPage(Object data) {
        // Anything other than a JSONObject, or an opentype other than "sku", "mama" or "vip"
        // (including a missing one), does nothing.
        if (data != null) {
            if (data instanceof JSONObject) {
                //{"opentype":"vip","productid":0,"producttype":0,"productname":"" }
                JSONObject objectjson = (JSONObject) data;
                String type = objectjson.optString("opentype");
                // optInt yields 0 for missing keys, so a "sku" payload without ids opens the
                // detail screen with 0 values.
                int productid = objectjson.optInt("productid");
                int producttype = objectjson.optInt("producttype");
                String productname = objectjson.optString("productname");
                if ("sku".equals(type)) {
                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(productid);
                    productsBean.setProductname(productname);
                    productsBean.setContenttype(producttype);
                    VipProductDetailActivity.startActivity(getContext(), productsBean, null, "activity");
                } else if ("mama".equals(type)) {
                    // Opens the main tabs at index 1.
                    MainTabActivity.startActivity(getContext(), 1);
                } else if ("vip".equals(type)) {
                    CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                }
            }
        }
    }

    /**
     * 准备分享操作
     *
     * @param data
     */
    private void operateShare(Object data) {
        // A non-JSONObject reply leaves every field and the icon as they were.
        if (data != null) {
            if (data instanceof JSONObject) {
                mShareIcon.setVisibility(View.VISIBLE);
                JSONObject shareJson = (JSONObject) data;
                Log.e("webtag", "shareJson=" + shareJson.toString());
                // Every field is overwritten on each call, so a later reply that omits a key
                // clears the earlier value to "", 0 or false.
                shareTitle = shareJson.optString("title");
                shareDesc = shareJson.optString("desc");
                onlyCirclShareDesc = shareJson.optString("lineDesc");
                shareLink = shareJson.optString("link");
                shareIconUrl = shareJson.optString("imgUrl");
                shareImgData = shareJson.optString("imgData");
                shareVoiceUrl = shareJson.optString("voiceUrl");
                shareVideoUrl = shareJson.optString("videoUrl");
                shareType = shareJson.optInt("type");

                //false:分享到所有平台
                //true：只分享到朋友圈和微信好友
                isOnlyWechat = shareJson.optBoolean("onlyWechat");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("webtag", "onResume-_-istestok=" + isTestOk);
        // Runs only after appToLogin launched login; the flag is cleared whatever the outcome, so
        // a cancelled login does not retry on later resumes.
        if (isTestOk) {
            MasterUser userdata = KaishuApplication.getMasterUser();
            // If the user is still not logged in, nothing is reloaded.
            if (userdata != null && !TextUtils.isEmpty(userdata.getUserid())) {
                Map<String, String> urlParames;
                JSONObject json = new JSONObject();
                // Parsed from the saved original rather than mUrl, so the data value is not
                // encoded twice.
                urlParames = UrlParseUtil.URLRequest(tempSourceUrl);
                for (String name : urlParames.keySet()) {
                    String key = name.toString();
                    String value = urlParames.get(name);
                    Log.e("webtag", "key:" + key + ",Value:" + value + ";");
                    try {
                        json.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    json.put("appVersion", DeviceUtils.getVersionName());
                    json.put("uid", userdata.getUserid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String needPinString1 = json.toString();
                Log.e("webtag", "pinjson=" + needPinString1);
                String code = "";
                try {
                    code = Base64.encode(needPinString1.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("webtag", "onresum_source  url=" + tempSourceUrl);
                // With no original query, mOnlyLinkUrl is null and the whole original is used,
                // e.g. "page" becomes "page?data=…".
                mUrl = (mOnlyLinkUrl == null ? tempSourceUrl : mOnlyLinkUrl) + "?data=" + code;
                Log.e("webtag", "onresum_replace  url=" + mUrl);
                // Asks again for share parameters and pushes app info with the new uid, then
                // reloads the rebuilt URL.
                mWebView.callHandler(
                        "getAppShareParam"
                        , new JSONObject()
                        , new WVJBWebView.WVJBResponseCallback() {

                            @Override
                            public void callback(Object data) {
                                Log.e("webtag", "resume_sharedata=" + data);
                                operateShare(data);
                            }

                        });
                mWebView.callHandler("getAppInfo", getJsonAppInfo(), new WVJBWebView.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        Log.e("webtag", "resume getAppinfo...");
                    }
                });
                Log.e("webtag", "reloade resume..");
                mWebView.loadUrl(mUrl);
            }
            isTestOk = false;
        }
    }

    /**
     * app提供给h5的必要数据（版本号appVersion，deviceid，uid）
     *
     * @return
     */
    private JSONObject getJsonAppInfo() {
        // Shared by initRealWebviewJsMethod and onResume; "uid" is "" when nobody is logged in, so
        // the key is always present.
        MasterUser userdata = KaishuApplication.getMasterUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appVersion", "" + DeviceUtils.getVersionName());
            jsonObject.put("deviceid", DeviceUtils.getDeviceIdSameImei(context));
            if (userdata != null && !TextUtils.isEmpty(userdata.getUserid())) {
                jsonObject.put("uid", userdata.getUserid());
            } else {
                jsonObject.put("uid", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 分享弹出对话框
     */
    private void popAllShareDialog() {
        // Builds a fresh bottom dialog on every call and replaces the field; each platform button
        // first checks that its client is installed before calling doshare.
        ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
        mAllShareDialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.view_sina:
                        dialogSina();
                        break;
                    case R.id.view_qq:
                        dialogQQ();
                        break;
                    case R.id.pengyouquan:
                        friendCircleShare();
                        break;
                    case R.id.view_weixinhaoyou:
                        friendShare();
                        break;
                    case R.id.tv_cancel:
                        if (mAllShareDialog != null && mAllShareDialog.isShowing()) {
                            mAllShareDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mAllShareDialog.findViewById(R.id.tv_cancel).setOnClickListener(shareClickListener);
        mAllShareDialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(shareClickListener);
        mAllShareDialog.findViewById(R.id.pengyouquan).setOnClickListener(shareClickListener);
        mAllShareDialog.findViewById(R.id.view_qq).setOnClickListener(shareClickListener);
        mAllShareDialog.findViewById(R.id.view_sina).setOnClickListener(shareClickListener);
        mAllShareDialog.show();
    }

    /**
     * Reduced dialog with friend, circle and cancel only; it shares through the same friendShare
     * and friendCircleShare paths as the full dialog.
     */
    private void popOnlyWeixinDialog() {
        ViewHolder holder = new ViewHolder(R.layout.works_info_dialog_share);
        mWeixinDialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.works_info_share_friend_layout:
                        friendShare();
                        break;
                    case R.id.works_info_share_circle_layout:
                        friendCircleShare();
                        break;
                    case R.id.works_share_tv_cancel:
                        if (mWeixinDialog != null && mWeixinDialog.isShowing()) {
                            mWeixinDialog.dismiss();
                        }
                        break;
                }
            }
        };
        mWeixinDialog.findViewById(R.id.works_info_share_friend_layout).setOnClickListener(shareClickListener);
        mWeixinDialog.findViewById(R.id.works_info_share_circle_layout).setOnClickListener(shareClickListener);
        mWeixinDialog.findViewById(R.id.works_share_tv_cancel).setOnClickListener(shareClickListener);
        mWeixinDialog.show();
    }

    /**
     * Shares to WEIXIN_CIRCLE only when DeviceUtils reports the client as installed; otherwise it
     * only shows a toast.
     */
    private void friendCircleShare() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    /**
     * Same check as friendCircleShare, sharing to WEIXIN friends.
     */
    private void friendShare() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    /**
     * Shares to SINA only when DeviceUtils reports its client as installed.
     */
    private void dialogSina() {
        if (DeviceUtils.isSinaClientAvailable()) {
            doshare(SHARE_MEDIA.SINA);
        } else {
            ToastUtil.showMessage("请安装微博客户端");
        }
    }

    /**
     * Shares to QQ only when DeviceUtils reports its client as installed.
     */
    private void dialogQQ() {
        if (DeviceUtils.isQQClientAvailable()) {
            doshare(SHARE_MEDIA.QQ);
        } else {
            ToastUtil.showMessage("请安装QQ客户端");
        }
    }

    /**
     * The listener sends results to shareSuccess, and both errors and cancels to shareFailed;
     * onStart does nothing.
     */
    private void doshare(SHARE_MEDIA share_media) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                shareSuccess(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                shareFailed(share_media);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                shareFailed(share_media);
            }
        };
        // Sharing proceeds only with an icon URL or for type 3, whose image comes from imgData;
        // e.g. type 1 with an empty imgUrl, or type 5 without an icon, does nothing.
        if (!TextUtils.isEmpty(shareIconUrl) || shareType == 3) {
            // Null only in the type 3 case without an icon, where this thumbnail is not used.
            UMImage image = TextUtils.isEmpty(shareIconUrl) ? null : new UMImage(context, shareIconUrl);
            switch (shareType) {
                case 1: {//web页面
                    // A web share needs a link; with an empty link nothing happens.
                    if (!TextUtils.isEmpty(shareLink)) {
                        String userid = "";
                        MasterUser masterUser = KaishuApplication.getMasterUser();
                        if (masterUser != null) {
                            userid = masterUser.getUserid();
                        }
                        // Appends the user id as referid, e.g. "p?x=1" becomes "p?x=1&referid=42"
                        // and "p" becomes "p?referid=42"; with no user the value is empty.
                        UMWeb web = new UMWeb(shareLink + (shareLink.contains("?") ? "&" : "?") + "referid=" + userid);
                        web.setThumb(image);
                        String tempString;
                        // The circle uses lineDesc, or desc when that is empty, as both title and
                        // description; other platforms use title plus desc, and SINA's text wraps
                        // desc in a fixed prefix and suffix.
                        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            if (TextUtils.isEmpty(onlyCirclShareDesc)) {
                                web.setTitle(shareDesc);//标题
                                web.setDescription(shareDesc);//描述
                                tempString = shareDesc;
                            } else {
                                web.setTitle(onlyCirclShareDesc);//标题
                                web.setDescription(onlyCirclShareDesc);//描述
                                tempString = onlyCirclShareDesc;
                            }
                        } else {
                            web.setTitle(shareTitle);//标题
                            web.setDescription(shareDesc);//描述
                            if (share_media == SHARE_MEDIA.SINA) {
                                tempString = "#凯叔讲故事" + shareDesc + "(分享自@凯叔讲故事)";
                            } else {
                                tempString = shareDesc;
                            }
                        }
                        new ShareAction((Activity) context).setPlatform(share_media)
                                .setCallback(umShareListener)
                                .withText(tempString)
                                .withMedia(web)
                                .share();
                    }
                }
                break;
                case 2: {//audio音频
                    if (!TextUtils.isEmpty(shareVoiceUrl)) {
                        // The audio media is built from the voice URL, title, link, description
                        // and icon thumbnail, passed in that order.
                        new ShareAction(this).setPlatform(share_media)
                                .setCallback(umShareListener)
                                .withText(shareDesc)
                                .withMedia(CommonUtils.createUmMedia(shareVoiceUrl, shareTitle,
                                        shareLink, shareDesc, image))
                                .share();
                    }
                }
                break;
                case 3: {//img类型直接分享图片
                    if (!TextUtils.isEmpty(shareImgData)) {
                        // stringtoBitmap returns null when the text does not decode to an image.
                        Bitmap bitmap = stringtoBitmap(shareImgData);
                        UMImage imTypeImage = new UMImage(context, bitmap);
                        // Scaled compression, with the image used as its own thumbnail.
                        imTypeImage.compressStyle = UMImage.CompressStyle.SCALE;
                        imTypeImage.setThumb(imTypeImage);
                        new ShareAction(this).setPlatform(share_media)
                                .setCallback(umShareListener)
                                .withText(shareTitle)
                                .withMedia(imTypeImage)
                                .share();
                    }
                }
                break;
                case 4: {
                    if (!TextUtils.isEmpty(shareVideoUrl)) {
                        // The video share needs a non-empty videoUrl and uses the icon as its
                        // thumbnail.
                        UMVideo video = new UMVideo(shareVideoUrl);
                        video.setTitle(shareTitle);
                        video.setThumb(image);
                        video.setDescription(shareDesc);
                        new ShareAction(this).setPlatform(share_media)
                                .setCallback(umShareListener)
                                .withText(shareDesc)
                                .withMedia(video)
                                .share();
                    }
                }
                break;
                case 5: {
                    // Type 5 shares nothing and hides the share icon instead.
                    mShareIcon.setVisibility(View.GONE);
                }
                break;
            }
        }
    }


    /**
     * Decodes with Android's Base64 in DEFAULT mode; decodeByteArray returns null for bytes that
     * are not an image, and any exception is logged and also yields null.
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = android.util.Base64.decode(string, android.util.Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 分享失败
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        // Runs for both errors and cancels and closes whichever share dialog is open; none of the
        // per-platform cases does anything.
        ToastUtil.showMessage("分享失败");
        if (mAllShareDialog != null && mAllShareDialog.isShowing()) {
            mAllShareDialog.dismiss();
        }
        if (mWeixinDialog != null && mWeixinDialog.isShowing()) {
            mWeixinDialog.dismiss();
        }
        switch (share_media) {
            case WEIXIN: {
            }
            break;
            case WEIXIN_CIRCLE: {
            }
            break;
            case QZONE: {
            }
            break;
            case QQ: {
            }
            break;
            case SINA: {
            }
            break;
        }
    }

    /**
     * 分享成功
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        // Closes any open dialog; success events are recorded only under the newer share protocol,
        // labeled by platform with mAid.
        ToastUtil.showMessage("分享成功");
        if (mAllShareDialog != null && mAllShareDialog.isShowing()) {
            mAllShareDialog.dismiss();
        }
        if (mWeixinDialog != null && mWeixinDialog.isShowing()) {
            mWeixinDialog.dismiss();
        }
        switch (share_media) {
            case WEIXIN: {//微信好友
                if (isNextShare) {
                    AnalysisBehaviorPointRecoder.activity_share_success("好友", mAid);
                }
            }
            break;
            case WEIXIN_CIRCLE: {//微信朋友圈
                if (isNextShare) {
                    AnalysisBehaviorPointRecoder.activity_share_success("朋友圈", mAid);
                }
            }
            break;
            // QZONE records nothing; this class's dialogs only ever share to WEIXIN,
            // WEIXIN_CIRCLE, QQ and SINA.
            case QZONE: {
            }
            break;
            case QQ: {
                if (isNextShare) {
                    AnalysisBehaviorPointRecoder.activity_share_success("QQ", mAid);
                }
            }
            break;
            case SINA: {
                if (isNextShare) {
                    AnalysisBehaviorPointRecoder.activity_share_success("微博", mAid);
                }
            }
            break;
        }
    }

    @Override
    protected String getUmPageName() {
        // Returns the intent title, not the title the page reports.
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_works_webview;
    }

    /**
     * isNewTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
     * a non-Activity context.
     */
    public static void startActivity(Context myContext, String title, String url, boolean isNewTask) {
        Intent intent = new Intent(myContext, CommonWebviewActivity.class);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(WEB_URL, url);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        myContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Resets the tracking flag, then clears and destroys the web view before the base class
        // tears down.
        isNextShare = false;
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
