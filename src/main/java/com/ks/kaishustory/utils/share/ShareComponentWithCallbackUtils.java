/*
 * Serves page-initiated sharing in two stages. showShareDialog shows a bottom sheet with only the
 * channels the page allows, and a tap on a channel reports the chosen SHARE_MEDIA back through
 * ShareEventCallback instead of sharing. The caller then calls one of the share methods, which
 * build a UMWeb, UMusic, UMImage or UMVideo and send it through a ShareAction on the chosen
 * platform. Each share method casts its Context to Activity, so a non-Activity context throws
 * ClassCastException.
 */
package com.ks.kaishustory.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.utils.Base64Local;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.List;

/**
 * 网页发起的分享：弹层只列出页面指定的渠道，选中后交给页面回调；各类内容(链接、音频、图片、视频、小程序)的分享
 */
public class ShareComponentWithCallbackUtils {

    /**
     * A null or empty list means no restriction, so every channel is shown. Otherwise a channel is
     * shown when any alias matches any entry, ignoring case; for example ["WeChat"] enables only
     * the WeChat-friend button.
     */
    private static boolean allowed(List<String> channels, String... names) {
        if (channels == null || channels.isEmpty()) {
            return true;
        }
        for (String name : names) {
            for (String channel : channels) {
                if (name.equalsIgnoreCase(channel)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void showShareDialog(Context context, String mainTitle, String subTitle, List<String> channels,
                                       String imageData, final ShareEventCallback callback) {
        // Dismissing by back press or outside tap goes through the cancel listener and reports
        // onCancelShare.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.playing_dialog_share))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setOnCancelListener(d -> {
                    if (callback != null) {
                        callback.onCancelShare();
                    }
                })
                .create();
        // Each button accepts several alias spellings from the page, and all of them map to one
        // SHARE_MEDIA value.
        bind(dialog, R.id.view_weixinhaoyou, allowed(channels, "weixin", "wechat", "friend"), SHARE_MEDIA.WEIXIN, callback);
        bind(dialog, R.id.pengyouquan, allowed(channels, "pengyouquan", "circle", "timeline"), SHARE_MEDIA.WEIXIN_CIRCLE, callback);
        bind(dialog, R.id.view_sina, allowed(channels, "sina", "weibo"), SHARE_MEDIA.SINA, callback);
        bind(dialog, R.id.view_qq, allowed(channels, "qq"), SHARE_MEDIA.QQ, callback);
        // These entries from the shared layout do not apply to page shares and are always hidden.
        for (int id : new int[]{R.id.view_zjfavor, R.id.view_fuzhilianjie, R.id.view_jubao}) {
            dialog.findViewById(id).setVisibility(View.GONE);
        }
        // The explicit cancel button dismisses the dialog and reports onCancelShare itself.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancelShare();
            }
        });
        dialog.show();
    }

    /**
     * Every channel gets a click listener, hidden ones included. The dialog is dismissed before
     * onStartShare so the page can start sharing with the sheet closed.
     */
    private static void bind(final DialogPlus dialog, int viewId, boolean show, final SHARE_MEDIA media, final ShareEventCallback callback) {
        View view = dialog.findViewById(viewId);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onStartShare(media);
            }
        });
    }

    /**
     * Shares a web link card. Sina receives sinaContent as its text, and every other platform
     * receives the subtitle.
     */
    public static void shareText(String link, String userId, UMImage thumb, SHARE_MEDIA channel, String title,
                                 String subtitle, String sinaContent, UMShareListener listener, Context context) {
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setDescription(subtitle);
        web.setThumb(thumb);
        new ShareAction((Activity) context).setPlatform(channel).setCallback(listener)
                .withText(channel == SHARE_MEDIA.SINA ? sinaContent : subtitle)
                .withMedia(web)
                .share();
    }

    /**
     * The music card links to link as its target page; the thumbnail is set only when an icon URL
     * is given.
     */
    public static void shareAudio(String voiceUrl, Context context, SHARE_MEDIA channel, UMShareListener listener,
                                  String desc, String title, String link, String iconUrl) {
        UMusic music = new UMusic(voiceUrl);
        music.setTitle(title);
        music.setDescription(desc);
        music.setmTargetUrl(link);
        if (!TextUtils.isEmpty(iconUrl)) {
            music.setThumb(new UMImage(context, iconUrl));
        }
        new ShareAction((Activity) context).setPlatform(channel).setCallback(listener).withText(desc).withMedia(music).share();
    }

    /**
     * imgData 为页面给出的base64图片；没有时分享iconUrl的图片
     */
    public static void shareImage(Context context, String imgData, String iconUrl, SHARE_MEDIA channel,
                                  UMShareListener listener, String title) {
        UMImage image;
        if (!TextUtils.isEmpty(imgData)) {
            // Drops everything up to the first comma so that a data-URL prefix is not
            // base64-decoded; plain base64 passes through unchanged.
            String data = imgData.contains(",") ? imgData.substring(imgData.indexOf(',') + 1) : imgData;
            byte[] bytes = Base64Local.decode(data);
            // BitmapFactory.decodeByteArray returns null for bytes that are not a decodable image,
            // and that null is passed on to UMImage.
            image = new UMImage(context, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            // With no page image data, the image is loaded from iconUrl.
            image = new UMImage(context, iconUrl);
        }
        image.setTitle(title);
        new ShareAction((Activity) context).setPlatform(channel).setCallback(listener).withMedia(image).share();
    }

    public static void shareVideo(Context context, String videoUrl, String title, String iconUrl, String desc,
                                  SHARE_MEDIA channel, UMShareListener listener) {
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(title);
        video.setDescription(desc);
        if (!TextUtils.isEmpty(iconUrl)) {
            video.setThumb(new UMImage(context, iconUrl));
        }
        // The description is sent both as the share text and as the video's description.
        new ShareAction((Activity) context).setPlatform(channel).setCallback(listener).withText(desc).withMedia(video).share();
    }

    /**
     * 小程序分享：以网页形式分享它的链接
     */
    public static void shareSmallPro(Context context, String link, String title, String desc, String miniProgramId,
                                     String miniProgramPath, UMImage thumb, SHARE_MEDIA channel, UMShareListener listener) {
        // Delegates to shareText with desc as both the subtitle and the Sina text and with no user
        // id. The mini-program id and path are not used.
        shareText(link, null, thumb, channel, title, desc, desc, listener, context);
    }
}
