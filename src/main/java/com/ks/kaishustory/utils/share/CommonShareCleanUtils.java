/*
 * Shares a link, image or audio clip to WeChat friends, WeChat Moments, QQ or Weibo through the
 * UMeng ShareAction API, either from a bottom DialogPlus sheet or directly without one. Every
 * public entry point first writes the share content into the class's static fields, records a
 * share-trigger analytics event, and then calls shareChannel. shareChannel adds the user's referid
 * to the link and may swap it for a short link from the server before doRealshareInner builds the
 * payload. doRealshareInner sends an image, web page or music payload. The share result callbacks
 * show a toast, log analytics and call dismissShareDialog, which also runs when the common and
 * WeChat-only dialogs close, and which clears the shared static state.
 */
package com.ks.kaishustory.utils.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的分享工具类
 *
 */

public class CommonShareCleanUtils {

    /**
     * Chosen per share through mShortType and read only in shareChannel: TYPE_NONE shares the long
     * link, TYPE_OAUTH asks the server for an authorised short link, and any other value,
     * including null, takes the plain short-link path. TYPE_COMMON is also the value
     * dismissShareDialog restores.
     */
    public enum ShortType {
        TYPE_NONE,//不使用短连接
        TYPE_COMMON,//使用普通短连接
        TYPE_OAUTH,//使用带授权的短连接
    }

    /**
     * 分享Dialog
     */
    private static DialogPlus dialog;

    /**
     * 打点文本信息
     */
    private static String mPointJsonText;
    /**
     * Activity used to build every ShareAction and to post toasts; dismissShareDialog sets it to
     * null, after which doRealshareInner silently skips any share that arrives later, for example
     * from a short-link request that returns after the dialog closed.
     */
    private static Activity staticActivity;

    /**
     * 分享标题
     */
    private static String mShareTitle;
    /**
     * 分享副标题(真正显示的内容)
     */
    private static String mShareSubTitle;

    /**
     * 微信朋友圈的标题
     */
    private static String mShareCircleContent;

    /**
     * Weibo text; when empty, shareWebStyle builds one from mShareSubTitle and keeps it, so later
     * shares in the same session reuse it.
     */
    private static String mShareSinaContent;

    /**
     * Thumbnail or image payload; doRealshareInner puts in the launcher icon when it is null, and
     * dismissShareDialog clears it.
     */
    private static UMImage mShareImage;

    /**
     * 分享语音链接
     */
    private static String mShareVoiceUrl;
    /**
     * 是否是纯图片分享
     */
    private static boolean isImageShare = false;
    /**
     * 打点用的页面编码
     */
    private static String mPageCode;
    /**
     * 分享时候使用的短连接类型
     */
    private static ShortType mShortType;

    /**
     * 提供给外部单纯图片分享
     *
     */
    public static void shareDirectImageWithoutDialog(Activity activity, String pageCode, UMImage shareImage, String sharetitle, String pointJsonText, SHARE_MEDIA media) {
        // Every shared field is overwritten here, so nothing from an earlier share leaks into this
        // one.
        mShareVoiceUrl = null;
        isImageShare = true;
        staticActivity = activity;
        mPageCode = pageCode;
        mShareTitle = sharetitle;
        mShareSubTitle = null;
        mShareImage = shareImage;
        mShareCircleContent = null;
        mShareSinaContent = null;
        mPointJsonText = pointJsonText;
        // With TYPE_NONE shareChannel never calls the server, so the image goes out even though
        // the link argument below is only a non-empty placeholder that passes shareChannel's
        // empty-link check and is ignored for image payloads.
        mShortType = ShortType.TYPE_NONE;//纯图片分享不考虑短连接
        // Falls back to the page code so analytics always gets some text; a page code that is not
        // JSON makes getPonitJson return just the channel label.
        if (TextUtils.isEmpty(pointJsonText)) {
            mPointJsonText = pageCode;
        }
        // The trigger event is logged before the share starts, so it is counted even if the share
        // later fails or is cancelled.
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, mPointJsonText);
        shareChannel(media, "testlink");
    }




    /**
     * 支持图片分享的dialog
     *
     */
    public static void shareCommonDialogSupportImage(Activity activity, String pageCode, UMImage shareImage, String pointJsonText) {
        // These two flags must be set before shareCommonDialog, because that method does not touch
        // them; the placeholder link only exists to get past shareChannel's empty check.
        mShareVoiceUrl = null;
        isImageShare = true;
        shareCommonDialog(activity, pageCode, "testlink", null,
                null, null, null,
                shareImage, pointJsonText, ShortType.TYPE_NONE);
    }

    /**
     * 直接分享，无弹框
     *
     */
    public static void shareDirectWithoutDialog(Activity activity, String pageCode,
                                                String shareLinkUrl, String sharetitle, String shareSubTitle, String shareCircleContent, UMImage shareImage,
                                                String pointJsonText, ShortType type, String shareVoiceUrl, SHARE_MEDIA media) {
        // Same flow as shareFeeFriendDirectWithoutDialog except that a non-empty voice URL here
        // makes doRealshareInner send a music payload instead of a web page.
        mShareVoiceUrl = shareVoiceUrl;
        isImageShare = false;
        staticActivity = activity;
        mPageCode = pageCode;
        mShareTitle = sharetitle;
        mShareSubTitle = shareSubTitle;
        mShareImage = shareImage;
        mShareCircleContent = shareCircleContent;
        mShareSinaContent = null;
        mPointJsonText = pointJsonText;
        mShortType = type;
        if (TextUtils.isEmpty(pointJsonText)) {
            mPointJsonText = pageCode;
        }
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, mPointJsonText);
        shareChannel(media, shareLinkUrl);
    }

    /**
     * 直接分享，无弹框
     *
     */

    public static void shareFeeFriendDirectWithoutDialog(Activity activity, String pageCode,
                                                         String shareLinkUrl, String sharetitle, String shareSubTitle, String shareCircleContent, UMImage shareImage,
                                                         String pointJsonText, ShortType type, SHARE_MEDIA media) {
        // The voice URL and image flag are cleared, so this path always ends in a web-page share.
        mShareVoiceUrl = null;
        isImageShare = false;
        staticActivity = activity;
        mPageCode = pageCode;
        mShareTitle = sharetitle;
        mShareSubTitle = shareSubTitle;
        mShareImage = shareImage;
        mShareCircleContent = shareCircleContent;
        mShareSinaContent = null;
        mPointJsonText = pointJsonText;
        mShortType = type;
        if (TextUtils.isEmpty(pointJsonText)) {
            mPointJsonText = pageCode;
        }
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, mPointJsonText);
        shareChannel(media, shareLinkUrl);
    }


    /**
     * 通用分享dialog：微信好友、朋友圈、QQ、微博
     *
     */
    public static void shareCommonDialog(Activity activity, String pageCode,
                                         String shareLinkUrl, String sharetitle, String shareSubTitle,
                                         String shareCircleContent, String shareSinaContent, UMImage shareImage,
                                         String pointJsonText, ShortType type) {
        // mShareVoiceUrl and isImageShare are not set here, so the wrappers set them first; a
        // direct call uses whatever the previous call or dismissShareDialog left, which after a
        // reset means a web-page share.
        staticActivity = activity;
        mPageCode = pageCode;
        mShareTitle = sharetitle;
        mShareSubTitle = shareSubTitle;
        mShareImage = shareImage;
        mShareCircleContent = shareCircleContent;
        mShareSinaContent = shareSinaContent;
        mPointJsonText = pointJsonText;
        mShortType = type;
        if (TextUtils.isEmpty(pointJsonText)) {
            mPointJsonText = pageCode;
        }
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, mPointJsonText);
        // A new checker per dialog, so throttling state never carries over between dialogs.
        final FastClickChecker fastClickChecker = new FastClickChecker();

        //通用分享Dialog Content
        ViewHolder share_dialog_holder = new ViewHolder(R.layout.playing_dialog_share);

        // The dismiss listener routes through dismissShareDialog, so closing the sheet in any way
        // also clears the shared share state.
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(share_dialog_holder)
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
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checker is consulted before the id is dispatched, so a click it flags as too
                // quick on any button, including cancel, is ignored.
                final int id = view.getId();
                if (fastClickChecker.isFastClick(id)) {
                    return;
                }
                if (id == R.id.tv_cancel) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (id == R.id.view_weixinhaoyou) {
                    // The client check comes before the channel analytics, so a tap without WeChat
                    // installed only shows a toast and logs nothing.
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                } else if (id == R.id.pengyouquan) {
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                } else if (id == R.id.view_qq) {
                    // The QQ and Weibo branches follow the same pattern as WeChat: check the
                    // client, log the channel label, then share the captured link.
                    if (DeviceUtils.isQQClientAvailable()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("QQ"));
                        shareChannel(SHARE_MEDIA.QQ, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装QQ客户端");
                    }
                } else if (id == R.id.view_sina) {
                    if (DeviceUtils.isSinaClientAvailable()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微博"));
                        shareChannel(SHARE_MEDIA.SINA, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微博客户端");
                    }
                }
            }
        };
        // One listener serves all five buttons and tells them apart by view id, so a new button
        // needs both a registration here and a branch above.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view_qq).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.view_sina).setOnClickListener(onClickListener);
        // Only the four channel buttons are registered with the checker; the cancel button is left
        // out.
        fastClickChecker.setView(R.id.view_weixinhaoyou, R.id.pengyouquan, R.id.view_qq, R.id.view_sina);
        dialog.show();
    }

    /**
     * 分享支持语音的dialog
     *
     */
    public static void shareCommonDialogSupportAudio(Activity activity, String pageCode,
                                                     String shareLinkUrl, String sharetitle, String shareSubTitle,
                                                     String shareCircleContent, String shareSinaContent, UMImage shareImage,
                                                     String pointJsonText, ShortType type, String voiceUrl) {
        // Setting the voice URL before delegating is what makes doRealshareInner choose the audio
        // payload for non-Weibo channels.
        mShareVoiceUrl = voiceUrl;
        isImageShare = false;
        shareCommonDialog(activity, pageCode, shareLinkUrl, sharetitle, shareSubTitle, shareCircleContent,
                shareSinaContent, shareImage, pointJsonText, type);
    }

    /**
     * 邀请免费用户的dialog弹框
     *
     */
    public static void shareFeeFriendDialog(Activity activity, String titileText, String kbText,
                                            String pageCode, String shareLinkUrl, String sharetitle,
                                            String shareSubTitle, String shareCircleContent,
                                            UMImage shareImage, String pointJsonText, ShortType type) {
        mShareVoiceUrl = null;
        isImageShare = false;
        staticActivity = activity;
        mPageCode = pageCode;
        mShareTitle = sharetitle;
        mShareSubTitle = shareSubTitle;
        mShareImage = shareImage;
        mShareCircleContent = shareCircleContent;
        mShareSinaContent = null;
        mPointJsonText = pointJsonText;
        mShortType = type;
        if (TextUtils.isEmpty(pointJsonText)) {
            mPointJsonText = pageCode;
        }
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, mPointJsonText);
        // The 40dp margin is applied left, right and bottom, so with wrap-content size and a
        // transparent background the card floats above the screen edge.
        final int margin = CommonBaseUtils.dp2px(40);
        final FastClickChecker fastClickChecker = new FastClickChecker();
        //分享Dialog Content
        ViewHolder holderdialog = new ViewHolder(R.layout.newyear_friends_dialog);

        // Unlike the other two dialogs, no dismiss listener is set, so closing this dialog does
        // not run dismissShareDialog and the static share fields keep their values until the next
        // share.
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(holderdialog)
                .setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setMargin(margin, 0, margin, margin)
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // The layout must contain these ids; the caller's title and reward text are written
        // straight into them.
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.invite_friend_title_tv);
        TextView tv_dialog_kb = (TextView) dialog.findViewById(R.id.invite_friend_story_kb_tv);
        tv_dialog_title.setText(titileText);
        tv_dialog_kb.setText(kbText);

        View tv_dialog_wx = dialog.findViewById(R.id.ll_wx);
        View tv_dialog_pyq = dialog.findViewById(R.id.ll_pyq);
        View tv_close = dialog.findViewById(R.id.viewclose);

        // The checker is keyed by view objects here, so each listener passes its own view to
        // isFastClick.
        fastClickChecker.setView(tv_dialog_wx, tv_dialog_pyq);
        tv_dialog_pyq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listeners below read the local views, which Java allows because they are
                // effectively final.
                if (fastClickChecker.isFastClick(tv_dialog_pyq)) {
                    return;
                }
                if (DeviceUtils.isWeixinAvilible()) {
                    AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                    shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                } else {
                    ToastUtil.showMessage("请安装微信客户端");
                }
            }
        });
        tv_dialog_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fastClickChecker.isFastClick(tv_dialog_wx)) {
                    return;
                }
                if (DeviceUtils.isWeixinAvilible()) {
                    AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                    shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                } else {
                    ToastUtil.showMessage("请安装微信客户端");
                }
            }
        });
        // The close button only dismisses the dialog; the shared fields are not reset here.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * 只有微信的分享dialog
     *
     */
    public static void shareOnlyWeixinDialog(Activity activity, String pageCode, final String shareLinkUrl,
                                             String sharetitle, String shareSubTitle, String shareCircleContent,
                                             UMImage shareImage, String pointJsonText,ShortType type) {
        // Unlike shareCommonDialog, this entry point resets the voice URL and image flag itself,
        // so it always shares a web page.
        staticActivity = activity;
        mPageCode = pageCode;
        mShareTitle = sharetitle;
        mShareSubTitle = shareSubTitle;
        mShareImage = shareImage;
        mShareCircleContent = shareCircleContent;
        mShareSinaContent = null;
        mPointJsonText = pointJsonText;
        mShareVoiceUrl = null;
        isImageShare = false;
        mShortType = type;
        if (TextUtils.isEmpty(pointJsonText)) {
            mPointJsonText = pageCode;
        }
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, mPointJsonText);
        //分享Dialog Content
        ViewHolder holderdialog = new ViewHolder(R.layout.payresult_share_only_weixin);
        final FastClickChecker fastClickChecker = new FastClickChecker();

        // The dialog is built from the activity argument, which is the same object just stored in
        // staticActivity.
        dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holderdialog)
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
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int id = v.getId();
                // The cancel button is handled before any throttling, so it always closes the
                // dialog; only the two WeChat buttons go through the checker.
                if (id == R.id.share_gift_cancel_btn) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (id == R.id.share_gift_weixin_layout) {
                    if (fastClickChecker.isFastClick(id)) {
                        return;
                    }
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                } else if (id == R.id.share_giftcircle_layout) {
                    if (fastClickChecker.isFastClick(id)) {
                        return;
                    }
                    if (DeviceUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.showMessage("请安装微信客户端");
                    }
                }
            }
        };
        dialog.findViewById(R.id.share_gift_cancel_btn).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.share_gift_weixin_layout).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.share_giftcircle_layout).setOnClickListener(onClickListener);
        fastClickChecker.setView(R.id.share_gift_weixin_layout, R.id.share_giftcircle_layout);
        dialog.show();
    }

    /**
     * 分享链接处理，是否使用短连接需要传递短连接类型
     *
     */
    private static void shareChannel(SHARE_MEDIA media, String shareLinkUrl) {
        // An empty link stops the share with a toast before any analytics or network work.
        if (TextUtils.isEmpty(shareLinkUrl)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        } else {
            // The user id is appended once with the right separator: a link with no query string
            // gets "?referid=<userid>", while "page?id=5" becomes "page?id=5&referid=<userid>"; a
            // link already containing "&referid" is left alone.
            if (!shareLinkUrl.contains("&referid")) {
                shareLinkUrl += (shareLinkUrl.contains("?") ? "&" : "?") + "referid=" + UserInfoCenterBridge.getUserid();
            }
        }
        // Offline, the short-link type is ignored and the long link is shared at once rather than
        // waiting on a request that cannot succeed.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            doRealshareInner(media, shareLinkUrl);
            return;
        }
        //1、不使用短连接
        if (mShortType == ShortType.TYPE_NONE) {
            doRealshareInner(media, shareLinkUrl);
        } else if (mShortType == ShortType.TYPE_OAUTH) {
            //2、调用带有授权的分享链接
            sharetToOauth(media, shareLinkUrl);
        } else {
            // Reached for TYPE_COMMON and also for a null mShortType.
            shareToNoraml(media, shareLinkUrl);
        }
    }

    /**
     * 分享普通短链接
     *
     */
    @SuppressLint("CheckResult")
    private static void shareToNoraml(final SHARE_MEDIA media, final String finalShareLinkUrl) {
        // The network is checked again because it may have dropped since shareChannel's check; in
        // that case nothing is shared and no toast is shown.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // Unlike the authorised path, no scheduler transformer is applied here, so the callbacks
        // run wherever getShortShareUrl delivers.
        new KaishuServiceImpl().getShortShareUrl(finalShareLinkUrl)
                .subscribe(new Consumer<ShareShortBean>() {
                    @Override
                    public void accept(ShareShortBean shareShortBean) throws Exception {
                        // A missing bean, an empty short URL or a request error all fall back to
                        // sharing the long link, so a short-link failure never blocks the share.
                        if (shareShortBean == null) {
                            doRealshareInner(media, finalShareLinkUrl);
                        } else {
                            if (TextUtils.isEmpty(shareShortBean.shorturl)) {
                                doRealshareInner(media, finalShareLinkUrl);
                            } else {
                                if (!TextUtils.isEmpty(shareShortBean.shorturl))
                                    doRealshareInner(media, shareShortBean.shorturl);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doRealshareInner(media, finalShareLinkUrl);
                    }
                });
    }

    /**
     * 分享带有授权的短连接
     *
     */
    @SuppressLint("CheckResult")
    private static void sharetToOauth(final SHARE_MEDIA media, final String shareLinkUrl) {
        // The request payload is the JSON {"xfmm":true,"referid":<userid>}, URL-encoded as UTF-8
        // so it can travel as a parameter.
        JSONObject jsonObject = new JSONObject();
        String oauthInfo = null;
        try {
            jsonObject.put("xfmm", true);
            jsonObject.put("referid", UserInfoCenterBridge.getUserid());//正常分享的用户referId用当前用户ID
            oauthInfo = jsonObject.toString();
            // If the JSON step throws, oauthInfo is still null; the encoding failure branch sets
            // it to null explicitly, so both failures end at the check below.
            oauthInfo = URLEncoder.encode(oauthInfo, "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            oauthInfo = null;
        }
        // With no encoded payload, or offline, the method returns without sharing anything and
        // without telling the user.
        if (TextUtils.isEmpty(oauthInfo)) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // Results are delivered through the app's default schedulers, and as in shareToNoraml
        // every failure path falls back to the long link.
        new KaishuServiceImpl().getShortOauthShareUrl(shareLinkUrl, oauthInfo)
                .compose(CustomSchedulers.<ShareShortBean>getInstance().<ShareShortBean>applyDefaultSchedulers())
                .subscribe(new Consumer<ShareShortBean>() {
                    @Override
                    public void accept(ShareShortBean data) throws Exception {
                        if (data == null) {
                            doRealshareInner(media, shareLinkUrl);
                        } else {
                            if (TextUtils.isEmpty(data.shorturl)) {
                                doRealshareInner(media, shareLinkUrl);
                            } else {
                                doRealshareInner(media, data.shorturl);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doRealshareInner(media, shareLinkUrl);
                    }
                });
    }

    /**
     * 真实的分享代码:支持纯图片和文本分享
     *
     */
    private static void doRealshareInner(SHARE_MEDIA share_media, String shareLinkUrl) {
        // A null activity means dismissShareDialog already ran, so late short-link replies are
        // dropped here.
        if (staticActivity == null) {
            return;
        }
        // Each result callback toasts through toastUIThread, which also dismisses the dialog and
        // clears state.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                toastUIThread("分享成功");
                shareSuccess(platform);
            }

            // An error only shows a toast; no analytics event is recorded, unlike success and
            // cancel.
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                toastUIThread("分享失败");
            }

            // This still implements UMShareListener.onCancel even without the annotation, and it
            // logs the cancel event.
            public void onCancel(SHARE_MEDIA platform) {
                toastUIThread("分享取消");
                shareFailed(platform);
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };
        // Every payload type gets a thumbnail, the launcher icon when the caller passed none.
        if (mShareImage == null) {
            mShareImage = new UMImage(staticActivity, R.drawable.launch_icon);
        }
        // The image flag wins over the voice URL; of the rest, a non-empty voice URL selects audio
        // and everything else a web page.
        if (isImageShare) {
            shareImageStyel(share_media, umShareListener);
        } else {
            //增加语音
            if (!TextUtils.isEmpty(mShareVoiceUrl)) {
                shareAudioStyle(share_media, shareLinkUrl, umShareListener);
            } else {
                //普通网页
                shareWebStyle(share_media, shareLinkUrl, umShareListener);
            }
        }
    }

    /**
     * 实际图片类型的分享
     *
     */
    private static void shareImageStyel(SHARE_MEDIA share_media, UMShareListener umShareListener) {
        // Cannot be null when called from doRealshareInner, which fills in a default first.
        if (mShareImage == null) {
            return;
        }
        // The image is scaled down and used as its own thumbnail.
        mShareImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        mShareImage.setThumb(mShareImage);
        //分享内容带文字
        if (TextUtils.isEmpty(mShareTitle)) {
            // Text is attached only when a title exists, so an image-only share carries no empty
            // caption.
            new ShareAction(staticActivity).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withMedia(mShareImage)
                    .share();
        } else {
            new ShareAction(staticActivity).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText(mShareTitle)
                    .withMedia(mShareImage)
                    .share();
        }
    }

    /**
     * 实际的web类型的分享
     *
     */
    private static void shareWebStyle(SHARE_MEDIA share_media, String shareLinkUrl, UMShareListener umShareListener) {
        // The link passed in, possibly already shortened, becomes the web page target.
        UMWeb umWeb = new UMWeb(shareLinkUrl);
        umWeb.setThumb(mShareImage);
        // 设置分享的文字
        if (share_media == SHARE_MEDIA.SINA) {
            // Weibo gets the fixed-prefix template around mShareSubTitle when no Weibo text was
            // given; the result also overwrites mShareSubTitle, which then becomes the share text
            // below.
            if (TextUtils.isEmpty(mShareSinaContent)) {
                mShareSinaContent = "#童话小屋#" + mShareSubTitle + "(分享自@童话小屋)";
            }
            mShareSubTitle = mShareSinaContent;
            Log.e("share", "subtitiel sina=" + mShareSubTitle);
            umWeb.setTitle(mShareTitle);
            umWeb.setDescription(mShareSubTitle);
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // Moments shows one line, so title and description are both the Moments text; with
            // title "Snow" and no Moments text both read as the fixed prefix followed by "Snow".
            if (TextUtils.isEmpty(mShareCircleContent)) {
                mShareCircleContent = "童话小屋-" + mShareTitle;
            }
            mShareSubTitle = mShareCircleContent;
            umWeb.setTitle(mShareSubTitle);
            umWeb.setDescription(mShareSubTitle);
        } else {
            // Other channels keep the title and use the subtitle as the description, defaulting to
            // the prefix plus title when the subtitle is empty.
            if (TextUtils.isEmpty(mShareSubTitle)) {
                mShareSubTitle = "童话小屋-" + mShareTitle;
            }
            umWeb.setTitle(mShareTitle);
            umWeb.setDescription(mShareSubTitle);
        }
        // mShareSubTitle at this point holds the per-channel text chosen above, which is why each
        // branch writes it back.
        new ShareAction(staticActivity).setPlatform(share_media)
                .setCallback(umShareListener)
                .withText(mShareSubTitle)
                .withMedia(umWeb)
                .share();
    }

    /**
     * 实际的语音类型的分享
     *
     */
    private static void shareAudioStyle(SHARE_MEDIA share_media, String shareLinkUrl, UMShareListener umShareListener) {
        // Weibo gets a web-page share of the same link instead of a music card.
        if (share_media == SHARE_MEDIA.SINA) {
            shareWebStyle(share_media, shareLinkUrl, umShareListener);
            return;
        }
        // When called from doRealshareInner the voice URL is already known to be non-empty, so
        // this guard only matters for other callers.
        if (TextUtils.isEmpty(mShareVoiceUrl)) {
            return;
        }
        // The music card plays the voice URL, while the share link becomes the card's target page.
        UMusic uMusic = new UMusic(mShareVoiceUrl);
        uMusic.setTitle(mShareTitle);
        uMusic.setmTargetUrl(shareLinkUrl);
        uMusic.setThumb(mShareImage);
        uMusic.setDescription(mShareSubTitle);
        new ShareAction(staticActivity).setPlatform(share_media)
                .setCallback(umShareListener)
                .withText(mShareSubTitle)
                .withMedia(uMusic)
                .share();
    }

    /**
     * 在主线程提示分享结果并关闭分享Dialog
     *
     */
    private static void toastUIThread(final String toastMsg) {
        // Toasts are posted only while the activity is alive; if it is finishing the dialog is
        // also left open and the state is not cleared here.
        if (staticActivity != null) {
            // isDestroyed exists only from API 17 (Jelly Bean MR1), so older devices check
            // isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!staticActivity.isFinishing() && !staticActivity.isDestroyed()) {
                    staticActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(toastMsg);
                            // Every share result, including success, error and cancel, closes the
                            // dialog and resets the shared fields.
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
                            dismissShareDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * 需要打点的分享类型
     *
     */
    private static String getPonitJson(String type) {
        // Builds the analytics payload by adding "share_type" to the caller's JSON: with
        // mPointJsonText {"a":1} and type "QQ" the result is {"a":1,"share_type":"QQ"}.
        JSONObject pointObj = null;
        try {
            if (TextUtils.isEmpty(mPointJsonText)) {
                pointObj = new JSONObject();
            } else {
                // Point text that is not a JSON object, such as the page-code fallback, throws
                // here and leaves pointObj null.
                pointObj = new JSONObject(mPointJsonText);
            }
            pointObj.put("share_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On that parse failure the bare label is returned, so analytics always receives a
        // non-null string.
        String shareJson = pointObj == null ? type : pointObj.toString();
        return shareJson;
    }

    /**
     * 获取通过UMnegSDK分享的JOSN数据
     *
     */
    private static String getShareJsonWithMedia(SHARE_MEDIA platform) {
        // Platforms outside the four cases keep the plain label "分享好友" instead of JSON; the WeChat
        // labels here differ from those logged on button clicks.
        String shareJson = "分享好友";
        switch (platform) {
            case WEIXIN:
                shareJson = getPonitJson("分享好友");
                break;
            case WEIXIN_CIRCLE:
                shareJson = getPonitJson("分享朋友圈");
                break;
            case QQ:
                shareJson = getPonitJson("QQ");
                break;
            case SINA:
                shareJson = getPonitJson("微博");
                break;
            default:
                break;
        }
        return shareJson;
    }

    /**
     * 分享成功
     *
     */
    private static void shareSuccess(SHARE_MEDIA platform) {
        // Called from the success callback, and reads mPageCode and mPointJsonText, which may
        // already have been changed by dismissShareDialog or a newer share.
        AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, getShareJsonWithMedia(platform));
    }

    /**
     * 分享取消
     *
     */
    private static void shareFailed(SHARE_MEDIA platform) {
        // Only a user cancel reaches this; share errors never log a cancel event.
        AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, getShareJsonWithMedia(platform));
    }

    /**
     * 分享Dialog消失
     *
     */
    private static void dismissShareDialog() {
        // The dialog reference is cleared only when it was still showing; the field reset below
        // runs every time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Clearing the activity makes doRealshareInner ignore any share that completes after this
        // point.
        staticActivity = null;
        mShareImage = null;
        // The short-link type goes back to the plain short-link default, while the title,
        // subtitle, page code and per-channel texts keep their values until the next entry point
        // overwrites them.
        mShortType = ShortType.TYPE_COMMON;
        mShareVoiceUrl = null;
        isImageShare = false;
        mPointJsonText = null;
    }
}
