/*
 * Shows a reading-activity page in a web view with a JS bridge, and routes the page's button
 * events to native screens, sharing and analytics. setContentViewBefore takes the title and URL
 * from the launch extras. For activity links it pulls out the activity id and fills in the
 * logged-in user's id, then starts an async fetch of the activity details that sharing needs.
 * initView registers four page-to-app handlers, a progress bar, and a screen-off receiver that
 * asks the page to stop playback, then loads mUrl last. Share requests go through popShareSheet to
 * doshare, whose outcome feeds shareSuccess or shareFailed. onDestroy unregisters the receiver
 * before destroying the web view.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.gzsll.jsbridge.WVJBWebView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.activity.AbstractActivityWithShare;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksActivityBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.UrlParseUtil;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MoreWorksListActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksWebviewActivity extends AbstractActivityWithShare {
    private WVJBWebView mWebView;
    /**
     * Used when the activity is launched with no extras at all; the same literal is the fallback
     * for a missing WEB_URL extra.
     */
    private String mUrl = "http://www.story.example/";
    /**
     * Set only when mUrl matches the activity link pattern, otherwise it stays null. String
     * concatenation then writes "aid=null" into share links, and getAnalyJsonText leaves out
     * "activity-id".
     */
    private String mAid;
    private String mTitle = "故事小屋";
    public static final String WEB_URL = "web_url";
    public static final String TITLE_NAME = "title_name";
    /**
     * Filled asynchronously by getActivityDetailData, and null until that response is parsed or if
     * the request fails. doshare shares nothing while it, its result or its activity is null.
     */
    private WorksActivityBean mInfoBean;
    private ProgressBar mProgressBar;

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
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString with a default also returns the default when the key is mapped to
            // null, so a null title still shows the default title.
            mTitle = extras.getString(TITLE_NAME, "故事小屋");
            mUrl = extras.getString(WEB_URL, "http://www.story.example/");
        }
        // Only links with this host prefix that contain "?type=se&" get parsed. For example
        // "...?type=se&uid=&aid=7" gives mAid "7" and an empty uid.
        if (mUrl.startsWith("http://weixin.story.example/") && mUrl.contains("?type=se&")) {
            String url = mUrl;
            String urlPage = UrlParseUtil.UrlPage(url);
            Log.e("dev", "urlPage=" + urlPage);
            //页面的参数集合
            Map<String, String> mapRequest = UrlParseUtil.URLRequest(url);
            String strRequestValue = "";
            //页面参数的所有key集合
            for (String strRequestKey : mapRequest.keySet()) {
                //根据key取得对应value值
                strRequestValue = mapRequest.get(strRequestKey);
            }
            mAid = mapRequest.get("aid");
            String uid = mapRequest.get("uid");
            Log.e("dev", "corsll  url=" + mUrl);
            MasterUser userData = KaishuApplication.getMasterUser();
            //url里没有uid时，把当前登录用户的uid填进去。
            if (userData != null && !TextUtils.isEmpty(userData.getUserid()) && TextUtils.isEmpty(uid)) {
                mUrl = mUrl.replace("uid=", "uid=" + userData.getUserid());
            }
            Log.e("dev", "replace  url=" + mUrl);
        }
        // mAid may be null here. The detail request that follows does not depend on it, because it
        // always asks with the fixed argument 1.
        setSourceCode(mAid);


        //请求数据
        getActivityDetailData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The receiver must exist before registerListener, because registerReceiver reads this
        // field, and onDestroy unregisters the same instance.
        mScreenReceiver = new ScreenBroadcastReceiver();
        registerListener();

        AnalysisBehaviorPointRecoder.shenglvqimeng_show();

        View view_share = findViewById(R.id.view_share);
        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title passed here makes no difference, since the popShareSheet override
                // always substitutes getTitleName().
                popShareSheet(getTitleName(), "activity");
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressBar);

        mWebView = (WVJBWebView) findViewById(R.id.webview_common);
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            //打开本地缓存提供JS调用,至关重要
            settings.setDomStorageEnabled(true);
        }
        // Handler names must match what the page calls through the bridge. This handler never
        // answers its callback.
        mWebView.registerHandler("readPartnerInvite", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                //邀请好友按钮拉分享
                AnalysisBehaviorPointRecoder.shenglvqimeng_invitation_friend(getAnalyJsonText("", false));
                popShareSheet(getTitleName(), "activity");
            }
        });

        //立即参与，跳到录音
        mWebView.registerHandler("readPartnerAttend", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // Payloads that are not a JSONObject are skipped, but the page still gets an empty
                // reply. optInt yields 0 when "banduid" is missing, and 0 is then passed to the
                // recording screen.
                if (data instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) data;
                    final int banduid = jsonData.optInt("banduid");
                    Log.e("dev", "banduid woyao.._bandudi=" + banduid);
                    AnalysisBehaviorPointRecoder.shenglvqimeng_join_right_now(getAnalyJsonText("" + banduid, true));
                    RecordBeginActivity.startActivity(getContext(), banduid);
                }
                callback.callback("");
            }
        });

        //更多小标签，跳到作品列表
        mWebView.registerHandler("readPartnerMore", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // The page gets a reply only when the payload is a JSONObject and the user is
                // logged in; the login redirect path sends none.
                if (data instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) data;
                    final int banduid = jsonData.optInt("banduid");
                    Log.e("dev", "gegnduo.._bandudi=" + banduid);
                    AnalysisBehaviorPointRecoder.shenglvqimeng_show_more(getAnalyJsonText("" + banduid, true));
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(getContext());
                    } else {
                        MoreWorksListActivity.startActivity(getContext(), banduid);
                        callback.callback("");
                    }
                }
            }
        });

        //作品列表的名字，点击跳到详情。
        mWebView.registerHandler("readPartnerDetail", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) data;
                    final int recordid = jsonData.optInt("recordid");
                    Log.e("dev", "more..recordid=" + recordid);
                    AnalysisBehaviorPointRecoder.shenglvqimeng_nickname_click(getAnalyJsonText("" + recordid, false));
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(getContext());
                    } else {
                        // Only recordid is filled in; every other field of the item keeps its
                        // default when it reaches the detail screen.
                        WorksItemData data1 = new WorksItemData();
                        data1.recordid = recordid;
                        WorksDetailInfoActivity.startActivity(getContext(), data1, false);
                        callback.callback("");
                    }
                }
            }
        });

        // Pushes the app's version code to the page and ignores the reply.
        mWebView.callHandler("getAppVersion", DeviceUtils.getVersionCode(), new WVJBWebView.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
            }
        });

        //设置取得progress值
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value of 100 hides the bar. Any other value, for example 40, makes the bar
                // visible if it was hidden and sets its progress to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//网页加载完成进度条消失
                } else {
                    if (View.VISIBLE != mProgressBar.getVisibility()) {//开始加载网页时显示进度条
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }
        });

        //最后加载
        mWebView.loadUrl(mUrl);
    }

    /**
     * Builds the analytics payload, for example mAid "7", tempId "12", isbandu true gives
     * {"activity-id":"7","bandu-id":"12"}. An empty tempId drops the second key, and org.json
     * removes "activity-id" when mAid is null. Callers pass "" + id, so an id of 0 is still
     * recorded as "0".
     */
    private String getAnalyJsonText(String tempId, boolean isbandu) {
        JSONObject jsonProperty = new JSONObject();
        try {
            jsonProperty.put("activity-id", mAid);
            if (!TextUtils.isEmpty(tempId)) {
                jsonProperty.put(isbandu ? "bandu-id" : "record-id", tempId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonProperty.toString();
    }

    private void getActivityDetailData() {
        // On error only a toast appears, so mInfoBean stays null and later share attempts do
        // nothing.
        HttpRequestHelper.getWorksActivityDetail(1, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("获取活动信息失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                mInfoBean = WorksActivityBean.parse(response);
                return mInfoBean;
            }
        });
    }

    @Override
    protected void popShareSheet(String pageTitle, String pageCode) {
        // Ignores the incoming pageTitle and always uses the current title.
        super.popShareSheet(getTitleName(), pageCode);
    }

    /* 复制链接到剪贴板 */
    private void dialogCopyLink() {
        // The copied link leaves uid empty when no user or user id exists. It always carries mAid,
        // and any open share dialog is dismissed afterward.
        MasterUser masterUser = KaishuApplication.getMasterUser();
        String loginState;
        if (masterUser == null || TextUtils.isEmpty(masterUser.getUserid())) {
            loginState = HttpRequestHelper.getH5ShareRequestUrl() + "?type=se" + "&uid=" + "" + "&aid=" + mAid;
        } else {
            loginState = HttpRequestHelper.getH5ShareRequestUrl() + "?type=se" + "&uid=" + masterUser.getUserid() + "&aid=" + mAid;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(loginState);
        ToastUtil.showMessage("复制成功");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void setSourceCode(String sourceCode) {
        super.setSourceCode(sourceCode);
    }

    @Override
    protected void doshare(SHARE_MEDIA bean) {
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
                dimissShareDialog(getString(R.string.share_failed_text));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                shareFailed(share_media);
            }
        };

        // Sharing needs the fetched activity data; without it this method returns without any
        // feedback.
        if ((mInfoBean != null) && (mInfoBean.result != null) && (mInfoBean.result.activity != null)) {
            String loginState;
            MasterUser masterUser = KaishuApplication.getMasterUser();
            if (masterUser == null || TextUtils.isEmpty(masterUser.getUserid())) {
                String tempID = "";
                // Anonymous example with mAid "7": base + "?type=se&uid=&aid=7&referid=". For user
                // "123" the link is "?type=se&uid=123&aid=7&referid=123", so the sharer is also
                // the referrer.
                loginState = HttpRequestHelper.getH5ShareRequestUrl() + "?type=se" + "&uid=" + "" + "&aid=" + mAid
                        + "&referid=" + tempID;
            } else {
                loginState = HttpRequestHelper.getH5ShareRequestUrl() + "?type=se" + "&uid=" + masterUser.getUserid() + "&aid=" + mAid
                        + "&referid=" + masterUser.getUserid();
            }
            UMImage thumb = null;
            // Falls back to the bundled launch icon when the activity has no icon URL.
            if (TextUtils.isEmpty(mInfoBean.result.activity.iconurl)) {
                thumb = new UMImage(context, com.ks.kaishustory.R.drawable.launch_icon);
            } else {
                thumb = new UMImage(context, mInfoBean.result.activity.iconurl);
            }

            // This local UMWeb shadows the mWebView field, so the calls below configure the share
            // card, not the page's web view.
            UMWeb mWebView = new UMWeb(loginState);
            // The WEIXIN_CIRCLE platform shows sharecontent as its title; every other platform
            // uses sharetitle.
            if (bean == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mWebView.setTitle(mInfoBean.result.activity.sharecontent);
            } else {
                mWebView.setTitle(mInfoBean.result.activity.sharetitle);
            }
            String shareText = mInfoBean.result.activity.sharecontent;
            // Only SINA gets the share text wrapped with the tag and attribution; the card
            // description is always the plain sharecontent.
            if (bean == SHARE_MEDIA.SINA) {
                shareText = "#故事小屋#" + mInfoBean.result.activity.sharecontent + "(分享自@故事小屋)";
            }

            mWebView.setThumb(thumb);
            mWebView.setDescription(mInfoBean.result.activity.sharecontent);
            //设置分享内容
            new ShareAction((Activity) context).setPlatform(bean)
                    .setCallback(umShareListener)
                    .withText(shareText)
                    .withMedia(mWebView)
                    .share();
        }
    }

    /**
     * Runs when the user cancels a share; it only dismisses the share dialog with the cancel text.
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        dimissShareDialog(getString(R.string.share_cancel_text));
        if (mInfoBean == null) {
            return;
        }
    }

    /**
     * Records a success event labeled by platform for the four listed platforms; others only
     * dismiss the dialog. Nothing is recorded if the activity data never loaded.
     */
    private void shareSuccess(SHARE_MEDIA platform) {
        dimissShareDialog(getString(R.string.share_success_text));
        if (mInfoBean == null) {
            return;
        }
        switch (platform) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.activity_share_success("微信朋友", mAid);
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.activity_share_success("QQ", mAid);
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.activity_share_success("微博", mAid);
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.activity_share_success("微信朋友圈", mAid);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_works_webview;
    }

    public static void startWorksWebActivity(Context context, String titleName, String webUrl) {
        Intent intent = new Intent(context, WorksWebviewActivity.class);
        intent.putExtra(TITLE_NAME, titleName);
        intent.putExtra(WEB_URL, webUrl);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as an application or
     * service context.
     */
    public static void startWorksWebActivity(Context context, String titleName, String webUrl, boolean isNeedNewTask) {
        Intent intent = new Intent(context, WorksWebviewActivity.class);
        intent.putExtra(TITLE_NAME, titleName);
        intent.putExtra(WEB_URL, webUrl);
        if (isNeedNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //屏幕开关广播处理
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the three registered actions, only SCREEN_OFF does anything: it calls the page's
            // "stopVideo" handler and ignores the reply.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {  // 开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  // 锁屏
                //锁屏的要关闭音频。
                mWebView.callHandler("stopVideo", "lixiaohua", new WVJBWebView.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                    }
                });
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            }
        }

    }

    private ScreenBroadcastReceiver mScreenReceiver;

    //注册广播
    private void registerListener() {
        // The filter must list the same actions that onReceive checks; ACTION_SCREEN_ON and
        // ACTION_SCREEN_OFF are delivered only to receivers registered in code, not in the
        // manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mScreenReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a late screen-off broadcast from calling into a destroyed web
        // view.
        unregisterListener();
        AnalysisBehaviorPointRecoder.shenglvqimeng_back();
        if (mWebView != null) {
            // Child views are detached before destroy so the web view is not torn down while they
            // still hang off it.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    public void unregisterListener() {
        unregisterReceiver(mScreenReceiver);
    }


}
