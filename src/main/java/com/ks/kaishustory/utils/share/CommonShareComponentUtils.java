/*
 * Shows share dialogs and sends a link with a title, subtitle and thumbnail to WeChat, WeChat
 * Moments, QQ or Weibo through the UMeng ShareAction API, logging analytics events along the way.
 * The public entry points store the caller's activity and share texts in static fields and log a
 * share trigger. They then build one of three DialogPlus layouts, whose click listeners check that
 * the target client is installed and call shareChannel. shareChannel adds a referid parameter and
 * tries to shorten the link through the service, keeping the long link as a fallback, before
 * doRealshareInner composes platform-specific text and fires the share. Because all state is
 * static, each new entry call overwrites the previous one's fields, and dismissShareDialog clears
 * the activity, flags and point JSON.
 */
package com.ks.kaishustory.utils.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享工具类  ---
 */
public class CommonShareComponentUtils {

    /**
     * Set only by shareProductNetDialog. They choose the Weibo wording and the default subtitle in
     * doRealshareInner, and dismissShareDialog resets them to false.
     */
    private static boolean mIsWeiKeType, mIsWeikeAlbumn;
    /**
     * Activity that hosts the dialog and the share. Every dialog builder and doRealshareInner
     * return early when it is null, and dismissShareDialog sets it back to null.
     */
    private static Activity staticActivity;
    /**
     * The dialog most recently built. Each builder replaces it, and dismissShareDialog nulls it
     * only when it was still showing.
     */
    private static DialogPlus dialog;
    /**
     * Page code and share texts copied from the latest entry call. getPonitJson uses
     * mPointJsonText as the base of each analytics JSON, and doRealshareInner rewrites
     * mShareSubTitle per channel.
     */
    private static String mPointJsonText, mPageCode, mShareTitle, mShareSubTitle, mShareIconUrl;


    //正常的网络分享版本
    public static void shareSimpleNetDialog(Activity activity, String pointJson, String pageCode,
                                            String shareLinkUrl, String shareTitle, String shareSubTitle, String shareIconUrl, boolean isWeikeType) {
        // Delegates with no separate QQ/Weibo link and isWeikeAlbumn set to false, so every
        // channel uses shareLinkUrl.
        shareProductNetDialog(activity, pointJson, pageCode,
                shareLinkUrl, null, shareTitle, shareSubTitle, shareIconUrl, isWeikeType, false);
    }

    /**
     * 产品的分享网络版本
     * ---直接接受外部分享链接
     */
    public static void shareProductNetDialog(Activity activity, String pointJson, String pageCode,
                                             String shareLinkUrl, String qqWeiboShareLinkUrl,
                                             String shareTitle, String shareSubTitle, String shareIconUrl,
                                             boolean isWeikeType, boolean isWeikeAlbumn) {
        // A null activity ends the flow with a toast before any static field is written, so the
        // previous call's values stay in place.
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
            return;
        } else {
            staticActivity = activity;
        }

        mPageCode = pageCode;
        mShareTitle = shareTitle;
        mShareSubTitle = shareSubTitle;
        mShareIconUrl = shareIconUrl;

        mIsWeiKeType = isWeikeType;
        mIsWeikeAlbumn = isWeikeAlbumn;
        // Logs the trigger event before the dialog is built, so it is recorded before any channel
        // is chosen.
        AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode, pointJson);

        // qqWeiboShareLinkUrl may be null; the dialog then uses shareLinkUrl for QQ and Weibo as
        // well.
        shareCommonNetDialog(shareLinkUrl, qqWeiboShareLinkUrl);
    }

    /**
     * 训练营产品的分享信息
     */
    public static void shareTrainingCampProductDialog(Activity activity, String pointJson, String pageCode,
                                                      String shareLinkUrl, String shareTitle, String shareSubTitle, String shareIconUrl, int styleType) {
        // There is no null check here and the Weike flags are not set, so they keep whatever the
        // last call or dismiss left. A null activity is caught later, inside the dialog builders.
        staticActivity = activity;

        mPageCode = pageCode;
        mShareTitle = shareTitle;
        mShareSubTitle = shareSubTitle;
        mShareIconUrl = shareIconUrl;

        AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode, pointJson);
        //判断样式信息
        if (styleType == 5) {
            // styleType 5 picks the right-aligned small dialog; every other value, including 0,
            // gets the bottom dialog.
            shareCampRightDialog(shareLinkUrl);
        } else {
            shareCampCommonDialog(shareLinkUrl);
        }
    }

    /**
     * 靠右显示的小样式分享弹窗
     */
    private static void shareCampRightDialog(String shareLinkUrl) {
        if (staticActivity == null) {
            ToastUtil.showMessage("参数异常");
            return;
        }

        // Offers only WeChat and Moments. Unlike the bottom dialogs it registers no dismiss
        // listener, so shared state is cleared through toastUIThread once a share result arrives.
        ViewHolder viewHolder = new ViewHolder(R.layout.small_right_dialog_share);
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.RIGHT)
                .setContentBackgroundResource(staticActivity.getResources().getColor(R.color.transparent))
                .setOnCancelListener(null)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogPlus dialog, @NonNull View view) {
                        // Closes the dialog when DialogPlus reports a click on its content.
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setExpanded(false)
                .create();

        //绑定事件
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickId = view.getId();
                // Both buttons need the WeChat client. The channel event is logged before
                // shareChannel, so it is recorded even if shortening or the share itself later
                // fails.
                if (clickId == R.id.share_small_weixin_layout) {
                    //微信
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                } else if (clickId == R.id.pengyouquan) {
                    //朋友圈
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                }
            }
        };

        // Views are looked up on the created dialog, so these ids must exist in
        // small_right_dialog_share.
        dialog.findViewById(R.id.share_small_weixin_layout).setOnClickListener(shareListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(shareListener);
        dialog.show();
    }

    /**
     * 训练营 -- 底部分享弹窗
     */
    private static void shareCampCommonDialog(String shareLinkUrl) {
        // Returns silently on a null activity, whereas the right-aligned variant shows a toast.
        if (staticActivity == null) {
            return;
        }

        ViewHolder viewHolder = new ViewHolder(R.layout.trainingcamp_dialog_share);
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // Any dismissal (cancel button, back press or outside tap, since the
                        // dialog is cancelable) resets the static state through
                        // dismissShareDialog.
                        dismissShareDialog();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();

        //绑定事件
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickId = view.getId();
                if (clickId == R.id.share_small_cancel_btn) {
                    //关闭分享
                    if (dialog != null && dialog.isShowing()) {
                        // The isShowing check avoids a second dismiss; the dismiss listener then
                        // clears state.
                        dialog.dismiss();
                    }
                } else if (clickId == R.id.share_small_weixin_layout) {
                    //微信
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                } else if (clickId == R.id.pengyouquan) {
                    //朋友圈
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                }
            }
        };

        dialog.findViewById(R.id.share_small_cancel_btn).setOnClickListener(shareListener);
        dialog.findViewById(R.id.share_small_weixin_layout).setOnClickListener(shareListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(shareListener);

        dialog.show();
    }


    /**
     * 网络分享弹窗（微信、朋友圈、QQ、微博）
     */
    private static void shareCommonNetDialog(String shareLinkUrl, String qqWeiboShareLinkUrl) {
        if (staticActivity == null) {
            return;
        }

        // Full bottom dialog with WeChat, Moments, QQ, Weibo and a cancel button.
        ViewHolder viewHolder = new ViewHolder(R.layout.playing_dialog_share);
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        dismissShareDialog();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();

        //绑定事件
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickId = view.getId();
                if (clickId == R.id.tv_cancel) {
                    //关闭分享
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (clickId == R.id.view_weixinhaoyou) {
                    //微信
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                } else if (clickId == R.id.pengyouquan) {
                    //朋友圈
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                } else if (clickId == R.id.view_qq) {
                    //qq
                    if (DeviceUtils.isQQClientAvailable()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("QQ"));
                        // QQ and Weibo use the alternate link when it is non-empty and otherwise
                        // the main link. For example, a null qqWeiboShareLinkUrl sends
                        // shareLinkUrl.
                        shareChannel(SHARE_MEDIA.QQ, TextUtils.isEmpty(qqWeiboShareLinkUrl) ? shareLinkUrl : qqWeiboShareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装QQ客户端");
                    }
                } else if (clickId == R.id.view_sina) {
                    //新浪微博
                    if (DeviceUtils.isSinaClientAvailable()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微博"));
                        shareChannel(SHARE_MEDIA.SINA, TextUtils.isEmpty(qqWeiboShareLinkUrl) ? shareLinkUrl : qqWeiboShareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微博客户端");
                    }
                }
            }
        };

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(shareListener);
        dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(shareListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(shareListener);
        dialog.findViewById(R.id.view_qq).setOnClickListener(shareListener);
        dialog.findViewById(R.id.view_sina).setOnClickListener(shareListener);

        dialog.show();
    }


    /**
     * 根据channel 分享给渠道
     */
    @SuppressLint("CheckResult")
    private static void shareChannel(final SHARE_MEDIA channel, String oneShareLinkUrl) {
        // An empty link ends the flow with a toast, and neither a success nor a cancel event is
        // logged.
        if (TextUtils.isEmpty(oneShareLinkUrl)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        }
        // Appends the current user's id as referid unless the link already contains "&referid".
        // For example, page?id=3 becomes page?id=3&referid=<id>, and page becomes
        // page?referid=<id>.
        if (!oneShareLinkUrl.contains("&referid")) {
            oneShareLinkUrl += (oneShareLinkUrl.contains("?") ? "&" : "?") + "referid=" + UserInfoCenterBridge.getMasterUserId();
        }
        // With no network the long link is shared directly and the shortening request is skipped.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            doRealshareInner(channel, oneShareLinkUrl);
            return;
        }
        // A final copy is needed because the anonymous consumers capture it, and oneShareLinkUrl
        // was reassigned above.
        final String finalShareLinkUrl = oneShareLinkUrl;
        // Requests a short link. A null bean, an empty shorturl or an error all fall back to the
        // long link with referid.
        new KaishuServiceImpl().getShortShareUrl(oneShareLinkUrl).subscribe(new Consumer<ShareShortBean>() {
            @Override
            public void accept(ShareShortBean shareItem) throws Exception {
                if (shareItem == null || TextUtils.isEmpty(shareItem.shorturl)) {
                    doRealshareInner(channel, finalShareLinkUrl);
                } else {
                    if (!TextUtils.isEmpty(shareItem.shorturl)) {
                        doRealshareInner(channel, shareItem.shorturl);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                doRealshareInner(channel, finalShareLinkUrl);
            }
        });
    }

    /**
     * 分享
     */
    private static void doRealshareInner(final SHARE_MEDIA channel, String oneShareLinkUrl) {
        // The activity may already be null if a dismiss ran while the short-link request was
        // pending; the share is then dropped.
        if (staticActivity == null) {
            return;
        }

        // 分享回调
        UMShareListener shareListener = new UMShareListener() {
            // On success it toasts and logs share_shareSuccess, on error it only toasts, and on
            // cancel it toasts and logs share_shareCancel. Each toast also closes the dialog and
            // resets state through toastUIThread.
            @Override
            public void onResult(SHARE_MEDIA platform) {
                toastUIThread("分享成功");
                shareSuccess(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                toastUIThread("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                toastUIThread("分享取消");
                shareFailed(platform);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };

        //分享链接
        UMImage image;
        // Without an icon URL, the app's launch icon is used as the thumbnail.
        if (TextUtils.isEmpty(mShareIconUrl)) {
            image = new UMImage(staticActivity, R.drawable.launch_icon);
        } else {
            image = new UMImage(staticActivity, mShareIconUrl);
        }


        UMWeb web = new UMWeb(oneShareLinkUrl);
        web.setThumb(image);
        // Weibo gets a generated description that embeds the title, worded by mIsWeiKeType; any
        // subtitle from the caller is replaced.
        if (channel == SHARE_MEDIA.SINA) {
            //微博
            if (mIsWeiKeType) {
                mShareSubTitle = "#小熊绘本#的《" + mShareTitle + "》讲得真好，推荐给各位宝爸宝妈！(分享自@小熊绘本)";
            } else {
                mShareSubTitle = "我家宝贝很喜欢#小熊绘本#的《" + mShareTitle + "》，推荐给各位宝爸宝妈！(分享自@小熊绘本)";
            }

            web.setTitle(mShareTitle);
            web.setDescription(mShareSubTitle);
        } else if (channel == SHARE_MEDIA.WEIXIN_CIRCLE) {
            //微信朋友圈
            if (!TextUtils.isEmpty(mShareSubTitle) && !"null".equals(mShareSubTitle)) {
                mShareSubTitle = "《" + mShareTitle + "》" + mShareSubTitle;
            } else {
                mShareSubTitle = "《" + mShareTitle + "》";
            }

            web.setTitle(mShareSubTitle);
            web.setDescription(mShareSubTitle);
        } else {
            //QQ好友 , 微信好友等其他渠道
            if (TextUtils.isEmpty(mShareSubTitle)) {
                if (mIsWeiKeType) {
                    if (mIsWeikeAlbumn) {
                        mShareSubTitle = "这个专栏太有意思啦，推荐给各位宝爸宝妈！";
                    } else {
                        mShareSubTitle = "小熊绘本的这节课讲得真好，推荐给各位宝爸宝妈！";
                    }
                } else {
                    mShareSubTitle = "我家宝贝儿很喜欢小熊绘本的这个专辑，推荐给各位宝爸宝妈！";
                }
            }

            web.setTitle(mShareTitle);
            web.setDescription(mShareSubTitle);
        }

        // The final mShareSubTitle is also sent as the share text, next to the web media.
        new ShareAction(staticActivity)
                .setPlatform(channel)
                .setCallback(shareListener)
                .withText(mShareSubTitle)
                .withMedia(web)
                .share();
    }

    /**
     * Posts the toast with runOnUiThread so it can be called from any thread. isDestroyed is
     * checked only on API 17 and above, where the method exists; older versions check isFinishing
     * alone.
     */
    private static void toastUIThread(final String toastMsg) {
        if (staticActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!staticActivity.isFinishing() && !staticActivity.isDestroyed()) {
                    staticActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After the toast the dialog is closed and the static state is
                            // cleared, so a later share needs a fresh entry call.
                            ToastUtil.showMessage(toastMsg);
                            //关闭分享的弹窗
                            dismissShareDialog();
                        }
                    });
                }
            } else {
                if (!staticActivity.isFinishing()) {
                    staticActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(toastMsg);
                            //关闭分享的弹窗
                            dismissShareDialog();
                        }
                    });
                }
            }
        }
    }


    /**
     * 组装点击json
     */
    private static String getPonitJson(String shareSubType) {
        // Starts from mPointJsonText when it is non-empty, otherwise from an empty object, then
        // adds share_type. If mPointJsonText is not valid JSON, json stays null and the bare
        // sub-type string is returned; for example, "QQ".
        JSONObject json = null;
        try {
            if (TextUtils.isEmpty(mPointJsonText)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(mPointJsonText);
            }
            json.put("share_type", shareSubType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            return shareSubType;
        }
        return json.toString();
    }


    /**
     * Maps the platform to an analytics sub-type. WeChat and Moments use different labels here
     * than in the click events. Any other platform returns the plain label 分享好友 instead of JSON.
     */
    private static String getShareJsonWithMedia(SHARE_MEDIA platform) {
        String subJson = "分享好友";
        switch (platform) {
            case WEIXIN:
                subJson = getPonitJson("分享好友");
                break;
            case WEIXIN_CIRCLE:
                subJson = getPonitJson("分享朋友圈");
                break;
            case QQ:
                subJson = getPonitJson("QQ");
                break;
            case SINA:
                subJson = getPonitJson("微博");
                break;
        }
        return subJson;
    }

    /**
     * Called from the share success callback.
     */
    private static void shareSuccess(SHARE_MEDIA platform) {
        AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, getShareJsonWithMedia(platform));
    }

    /**
     * Called from the share cancel callback.
     */
    private static void shareFailed(SHARE_MEDIA platform) {
        AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, getShareJsonWithMedia(platform));
    }

    /**
     * 关闭分享的弹窗
     */
    private static void dismissShareDialog() {
        // The dialog is nulled only when it was still showing. The activity, flags and point JSON
        // are cleared in every case, while the page code and titles keep their values until the
        // next entry call.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        staticActivity = null;
        mIsWeiKeType = false;
        mIsWeikeAlbumn = false;
        mPointJsonText = null;
    }

}
