/*
 * Shows a bottom-sheet share dialog and carries a chosen channel through to a third-party share
 * via the UMeng social SDK. The popShareSheet methods store the activity, page code and lecture
 * flag in static fields, build a DialogPlus sheet and route each tapped entry to a per-platform
 * method. The per-platform method checks that the client app is installed, doshareInner adds the
 * referrer, getGlobalShareShortUrl swaps in a short link when one can be fetched, and
 * doRealshareInner builds the web card and launches ShareAction. The share listener's result shows
 * a toast, records analytics under mPageCode and calls dismissShareDialog, which clears the static
 * dialog and activity. A share therefore needs a pop method or an activity overload to run first
 * so that staticActivity is set.
 */
package com.ks.kaishustory.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 分享类
 */
public class ShareUtils {

    /**
     * Chooses between the two wordings built in doRealshareInner. Only the first two pop methods
     * set it, so every other entry point reuses whatever value was last stored, starting from
     * false.
     */
    private static boolean mIsWeiKeType = false;
    /**
     * The sheet currently built; each pop call replaces it, and dismissShareDialog nulls it only
     * if it is still showing.
     */
    private static DialogPlus dialog;
    /**
     * Activity that ShareAction launches from and that error toasts are posted to;
     * doRealshareInner does nothing while it is null, and dismissShareDialog clears it after every
     * share outcome.
     */
    private static KSAbstractActivity staticActivity = null;
    /**
     * Page label attached to the channel, success and cancel analytics events; later pop calls
     * overwrite it.
     */
    private static String mPageCode;

    /**
     * Opens the four-channel share sheet with analytics: the trigger event is logged on opening
     * and a channel event on each platform tap, and all four platforms share the same targetUrl.
     */
    public static void popShareSheetAblum(KSAbstractActivity activity, String pageTitle, final String pageCode, final boolean isWeike, String targetUrl,
                                          String title, String txt, UMImage image) {
        // With no activity there is nothing to attach the dialog to, so only an error toast is
        // shown.
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
        } else {
            // Stored in static fields because the share completion callbacks read them later, long
            // after this call has returned.
            staticActivity = activity;
            mPageCode = pageCode;
            mIsWeiKeType = isWeike;
            // Counted when the sheet opens, whether or not any channel is then chosen.
            AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode, pageTitle);
            ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
            // Anchored at the bottom and cancelable, so a back press or an outside tap closes it
            // without a listener.
            dialog = DialogPlus.newDialog(staticActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // One listener serves every entry and dispatches on the tapped view's id.
            OnClickListener xx = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_cancel:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        case R.id.view_weixinhaoyou:
                            // The channel event is recorded before the installed-client check, so
                            // it is counted even when the share stops at the install toast.
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "微信朋友");
                            dialogWeixinFriends(targetUrl, title, txt, image);
                            break;
                        case R.id.pengyouquan:
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "微信朋友圈");
                            dialogWeixinCircle(targetUrl, title, txt, image);
                            break;
                        case R.id.view_qq:
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "QQ");
                            dialogQQ(targetUrl, title, txt, image);
                            break;
                        case R.id.view_sina:
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "微博");
                            dialogSina(targetUrl, title, txt, image);
                            break;
                        default:
                            break;
                    }
                }
            };

            // The layout's entries respond only to the ids wired here; an entry added to the
            // switch must also get a listener.
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(xx);
            dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(xx);
            dialog.findViewById(R.id.pengyouquan).setOnClickListener(xx);
            dialog.findViewById(R.id.view_qq).setOnClickListener(xx);
            dialog.findViewById(R.id.view_sina).setOnClickListener(xx);
            dialog.show();
        }
    }

    /**
     * QQ 和微博使用 qqWeiboTxt 作为分享链接
     */
    public static void vipDeatailPopShareSheetAblum(KSAbstractActivity activity, String pageTitle, final String pageCode, final boolean isWeike,
                                                    String targetUrl, String title, String txt, String qqWeiboTxt,UMImage image) {
        // Same as popShareSheetAblum except for the link: the WeChat entries share targetUrl,
        // while QQ and Weibo share qqWeiboTxt instead.
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
        } else {
            staticActivity = activity;
            mPageCode = pageCode;
            mIsWeiKeType = isWeike;
            AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode, pageTitle);
            ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
            dialog = DialogPlus.newDialog(staticActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            OnClickListener xx = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_cancel:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        case R.id.view_weixinhaoyou:
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "微信朋友");
                            // WeChat friends and Moments keep using targetUrl, not qqWeiboTxt.
                            dialogWeixinFriends(targetUrl, title, txt, image);
                            break;
                        case R.id.pengyouquan:
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "微信朋友圈");
                            dialogWeixinCircle(targetUrl, title, txt, image);
                            break;
                        case R.id.view_qq:
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "QQ");
                            // The QQ and Weibo link also goes through doshareInner, which
                            // appends the referrer to it.
                            dialogQQ(qqWeiboTxt, title, txt, image);
                            break;
                        case R.id.view_sina:
                            AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, "微博");
                            dialogSina(qqWeiboTxt, title, txt, image);
                            break;
                        default:
                            break;
                    }
                }
            };

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(xx);
            dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(xx);
            dialog.findViewById(R.id.pengyouquan).setOnClickListener(xx);
            dialog.findViewById(R.id.view_qq).setOnClickListener(xx);
            dialog.findViewById(R.id.view_sina).setOnClickListener(xx);
            dialog.show();
        }
    }

    /**
     * Share sheet variant with an optional album favor entry; it logs no trigger or channel
     * events, stores pageTitle as the page code and leaves mIsWeiKeType unchanged.
     */
    public static void popShareSheetAblum222(KSAbstractActivity activity, String pageTitle, final AblumBean ablumBean,
                                             final boolean bFavoredAblum,
                                             String targetUrl, String title, String txt, UMImage image, UMusic music, final ShareClickListner sharelis) {
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
        } else {
            staticActivity = activity;
            // The title, not a page code, becomes the label for the later success and cancel
            // events.
            mPageCode = pageTitle;
            ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
            dialog = DialogPlus.newDialog(staticActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            OnClickListener xx = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_cancel:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        case R.id.view_weixinhaoyou:
                            dialogWeixinFriends(targetUrl, title, txt, image);
                            break;
                        case R.id.pengyouquan:
                            dialogWeixinCircle(targetUrl, title, txt, image);
                            break;
                        case R.id.view_qq:
                            dialogQQ(targetUrl, title, txt, image);
                            break;
                        case R.id.view_sina:
                            dialogSina(targetUrl, title, txt, image);
                            break;
                        case R.id.view_zjfavor:
                            // The favor action is delegated to the caller; with a null listener
                            // the tap does nothing.
                            if (sharelis != null) {
                                sharelis.dialogFavorAblum();
                            }
                            break;
                        default:
                            break;
                    }

                }
            };

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(xx);
            dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(xx);
            dialog.findViewById(R.id.pengyouquan).setOnClickListener(xx);
            dialog.findViewById(R.id.view_qq).setOnClickListener(xx);
            dialog.findViewById(R.id.view_sina).setOnClickListener(xx);

            // Without an album the favor entry is hidden. With one, the icon shows the favored
            // state and a tap on the entry is passed to sharelis.
            if (ablumBean == null) {
                dialog.findViewById(R.id.view_zjfavor).setVisibility(View.GONE);
                dialog.findViewById(R.id.view_zjfavor).setOnClickListener(null);
            } else {
                dialog.findViewById(R.id.view_zjfavor).setOnClickListener(xx);
                if (bFavoredAblum) {
                    // The icon reflects the favored state passed in; it does not change here after
                    // a tap, so the caller has to reopen the sheet to show a new state.
                    FrescoUtils.bindFrescoFromResource((SimpleDraweeView) dialog.findViewById(R.id.icon_favor), R.drawable.shoucanghou);
                } else {
                    FrescoUtils.bindFrescoFromResource((SimpleDraweeView) dialog.findViewById(R.id.icon_favor), R.drawable.shoucangqian);
                }
            }

            dialog.show();
        }
    }


    /**
     * Fullest sheet variant: besides the four platforms it wires copy link, favor and report, and
     * like popShareSheetAblum222 it logs no trigger or channel events and leaves mIsWeiKeType
     * unchanged.
     */
    public static void popShareSheet11111(KSAbstractActivity activity, String pageTitle, String targetUrl,
                                          String title, String txt, UMImage image, UMusic music, final ShareClickListner sharelis) {
        if (activity == null) {
            ToastUtil.showMessage("传递参数有我问题");
        } else {
            staticActivity = activity;
            mPageCode = pageTitle;
            ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
            dialog = DialogPlus.newDialog(staticActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            OnClickListener xx = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_cancel:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        case R.id.view_weixinhaoyou:
                            dialogWeixinFriends(targetUrl, title, txt, image);
                            break;
                        case R.id.pengyouquan:
                            dialogWeixinCircle(targetUrl, title, txt, image);
                            break;
                        case R.id.view_qq:
                            dialogQQ(targetUrl, title, txt, image);
                            break;
                        case R.id.view_sina:
                            dialogSina(targetUrl, title, txt, image);
                            break;
                        case R.id.view_fuzhilianjie:
                            // Copying the link is left to the caller's listener; nothing is copied
                            // in this class.
                            if (sharelis != null) {
                                sharelis.dialogCopyLink();
                            }
                            break;
                        case R.id.view_zjfavor:
                        // The favor row and its icon both lead to the same callback, so a tap on
                        // either one has the same effect.
                        case R.id.icon_favor:
                            if (sharelis != null) {
                                sharelis.dialogFavorAblum();
                            }
                            break;
                        case R.id.view_jubao:
                            // Handled locally rather than through sharelis.
                            dialogJubao();
                            break;
                        default:
                            break;
                    }
                }
            };

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(xx);
            dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(xx);
            dialog.findViewById(R.id.pengyouquan).setOnClickListener(xx);
            dialog.findViewById(R.id.view_qq).setOnClickListener(xx);
            dialog.findViewById(R.id.view_sina).setOnClickListener(xx);
            dialog.findViewById(R.id.view_fuzhilianjie).setOnClickListener(xx);
            dialog.findViewById(R.id.view_jubao).setOnClickListener(xx);
            dialog.findViewById(R.id.icon_favor).setOnClickListener(xx);
            // Unlike popShareSheetAblum222, the favor entry is never hidden here and keeps its
            // layout icon.
            dialog.findViewById(R.id.view_zjfavor).setOnClickListener(xx);

            dialog.show();
        }
    }

    /**
     * Shares to a WeChat friend only when the WeChat client is installed; otherwise it shows an
     * install toast and stops.
     */
    public static void dialogWeixinFriends(String targetUrl, String title, String txt, UMImage image) {
        if (DeviceUtils.isWeixinAvilible()) {
            doshareInner(SHARE_MEDIA.WEIXIN, targetUrl, title, txt, image);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    /**
     * Lets a screen share without opening the sheet by setting the activity first; mPageCode and
     * mIsWeiKeType keep their previous values.
     */
    public static void dialogWeixinFriends(KSAbstractActivity activity, String targetUrl, String title, String txt, UMImage image) {
        staticActivity = activity;
        dialogWeixinFriends(targetUrl, title, txt, image);
    }

    /**
     * Moments share; it needs the WeChat client just like a friend share.
     */
    public static void dialogWeixinCircle(String targetUrl, String title, String txt, UMImage image) {
        if (DeviceUtils.isWeixinAvilible()) {
            doshareInner(SHARE_MEDIA.WEIXIN_CIRCLE, targetUrl, title, txt, image);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    /**
     * Activity-setting overload for Moments, the counterpart of the WeChat friend overload above.
     */
    public static void dialogWeixinCircle(KSAbstractActivity activity, String targetUrl, String title, String txt, UMImage image) {
        staticActivity = activity;
        dialogWeixinCircle(targetUrl, title, txt, image);
    }

    /**
     * Requires the QQ client; no activity overload exists, so a pop method must have set
     * staticActivity beforehand.
     */
    public static void dialogQQ(String targetUrl, String title, String txt, UMImage image) {
        if (DeviceUtils.isQQClientAvailable()) {
            doshareInner(SHARE_MEDIA.QQ, targetUrl, title, txt, image);
        } else {
            ToastUtil.showMessage("请安装QQ客户端");
        }
    }

    /**
     * Requires the Weibo client; it also relies on staticActivity being set beforehand.
     */
    public static void dialogSina(String targetUrl, String title, String txt, UMImage image) {
        if (DeviceUtils.isSinaClientAvailable()) {
            doshareInner(SHARE_MEDIA.SINA, targetUrl, title, txt, image);
        } else {
            ToastUtil.showMessage("请安装微博客户端");
        }
    }

    /**
     * Only shows a confirmation toast and closes the sheet; no report is sent from here.
     */
    public static void dialogJubao() {
        ToastUtil.showMessage("举报成功");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Entry point shared by all four channels once the client check has passed.
     */
    public static void doshareInner(SHARE_MEDIA shareMedia, String targetUrl, String title, String txt, UMImage image) {
        String userid = KaishuApplication.getMasterUserId();
        // Adds the referrer with the right separator: for user 42, "page?a=1" becomes
        // "page?a=1&referid=42" and "page" becomes "page?referid=42". A null id would be
        // concatenated as the text "null".
        String tempUrl = targetUrl + (targetUrl.contains("?") ? "&" : "?") + "referid=" + userid;
        getGlobalShareShortUrl(shareMedia, tempUrl, title, txt, image);
    }

    /**
     * 按平台组装分享内容并拉起第三方分享
     */
    public static void doRealshareInner(SHARE_MEDIA shareMedia, String targetUrl, String title, String txt, UMImage image) {
        // Without an activity nothing is launched; this happens after dismissShareDialog and
        // before any pop call or overload has run.
        if (staticActivity != null) {
            if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // Only shows a toast and does not return, so the share is still attempted.
                if (DeviceUtils.isWeixinAvilible() == false) {
                    ToastUtil.showMessage("请安装微信客户端");
                }
            }
            // Routes the SDK outcome: a result counts as success, a cancel is logged as a
            // cancellation, and an error shows a failure toast.
            final UMShareListener umShareListener = new UMShareListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    shareSuccess(share_media);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    // The error can arrive after the screen has closed. isDestroyed exists only
                    // from API 17, so older devices check isFinishing alone.
                    if (staticActivity != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!staticActivity.isFinishing() && !staticActivity.isDestroyed()) {
                                // Posting to the UI thread makes the toast and the dialog
                                // dismissal run there whichever thread reports the error.
                                staticActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showMessage("分享失败");
                                        dismissShareDialog();
                                    }
                                });
                            }
                        } else {
                            if (!staticActivity.isFinishing()) {
                                staticActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showMessage("分享失败");
                                        dismissShareDialog();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    shareFailed(share_media);
                }
            };

            // A share is launched only with a thumbnail; with a null image the method does
            // nothing.
            if (image != null) {
                UMWeb web = new UMWeb(targetUrl);
                web.setThumb(image);
                String s;
                // Weibo keeps the given title and txt on the card and puts the recommendation
                // sentence, which embeds the title, into the post text; txt is used for no other
                // platform.
                if (shareMedia == SHARE_MEDIA.SINA) {
                    web.setTitle(title);
                    web.setDescription(txt);
                    if (mIsWeiKeType) {
                        s = "#星星电台#的《" + title + "》讲得真好，推荐给各位宝爸宝妈！(分享自@星星电台)";
                    } else {
                        s = "我家宝贝很喜欢#星星电台#的《" + title + "》，推荐给各位宝爸宝妈！(分享自@星星电台)";
                    }
                } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    // For Moments the same sentence fills both the card title and the description.
                    if (mIsWeiKeType) {
                        s = "星星电台的《" + title + "》讲得真好，推荐给各位宝爸宝妈！";
                    } else {
                        s = "我家宝贝很喜欢星星电台的《" + title + "》，推荐给各位宝爸宝妈！";
                    }
                    web.setTitle(s);
                    web.setDescription(s);
                } else {
                    // WeChat friends and QQ keep the given title and use a fixed sentence, without
                    // the title, as the description.
                    if (mIsWeiKeType) {
                        s = "星星电台的这节课讲得真好，推荐给各位宝爸宝妈！";
                    } else {
                        s = "我家宝贝很喜欢星星电台的这个故事专辑，推荐给各位宝爸宝妈！";
                    }
                    web.setTitle(title);
                    web.setDescription(s);
                }

                // Launches the share from staticActivity; the outcome comes back only through
                // umShareListener.
                new ShareAction(staticActivity).setPlatform(shareMedia)
                        .setCallback(umShareListener)
                        .withText(s)
                        .withMedia(web)
                        .share();
            }
        }
    }

    /**
     * 分享取消
     */
    private static void shareFailed(SHARE_MEDIA share_media) {
        // Reached from the listener's cancel callback; it closes the sheet, and the labels match
        // the channel labels used in the pop methods so that cancel events pair with channel
        // events.
        ToastUtil.showMessage("分享取消");
        dismissShareDialog();
        switch (share_media) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, "微信朋友");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, "微信朋友圈");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, "QQ");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, "微博");
                break;
            default:
                break;
        }
    }

    /**
     * 分享成功
     */
    private static void shareSuccess(SHARE_MEDIA share_media) {
        // Reached from the listener's result callback; it closes the sheet and records success
        // under the current mPageCode.
        ToastUtil.showMessage("分享成功");
        dismissShareDialog();
        // Platforms other than the four listed get the toast but no analytics event.
        switch (share_media) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, "微信朋友");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, "微信朋友圈");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, "QQ");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, "微博");
                break;
            default:
                break;
        }

    }

    public static void dismissShareDialog() {
        // The dialog reference is dropped only when it is still showing; an already dismissed
        // dialog stays referenced until the next pop call replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Always cleared, so any later share needs a new pop call or an activity overload before
        // doRealshareInner will act.
        staticActivity = null;
    }


    /**
     * 先获取短连接 -> 再拉起第三方 分享
     */
    private static void getGlobalShareShortUrl(final SHARE_MEDIA shareMedia, final String originurl, final String title, final String txt, final UMImage image) {
        // Coming from doshareInner the URL always contains the referrer part, so this branch only
        // catches input that arrives empty some other way.
        if (TextUtils.isEmpty(originurl)) {
            ToastUtil.showMessage("没有分享链接");
        } else {
            // Offline, the long URL is shared at once with no request for a short link.
            if (!CommonUtils.isNetworkAvailable()) {
                doRealshareInner(shareMedia, originurl, title, txt, image);
            } else {

                // The actual share waits for this asynchronous reply; until it arrives nothing is
                // launched.
                HttpRequestHelper.getShortShareUrl(originurl, new StringCallbackRequestCall() {

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        ShareShortBean shortBean = ShareShortBean.parse(response);
                        if (shortBean != null) {
                            // A short link is used only for errcode 0 with a non-null result.
                            if (shortBean.errcode == 0 && shortBean.result != null) {
                                Log.e("ShareUtils", "to share url=" + shortBean.result.shorturl);
                                // An empty short link falls back to the long URL rather than
                                // sharing a blank link.
                                if (TextUtils.isEmpty(shortBean.result.shorturl)) {
                                    doRealshareInner(shareMedia, originurl, title, txt, image);
                                } else {
                                    doRealshareInner(shareMedia, shortBean.result.shorturl, title, txt, image);
                                }
                            }
                        }
                        // The parsed bean, or null when parsing fails, is handed back to the
                        // callback framework.
                        return shortBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A failed request still shares, using the long URL with the referrer, so
                        // a network error does not block the share.
                        doRealshareInner(shareMedia, originurl, title, txt, image);
                    }
                });
            }
        }
    }
}
