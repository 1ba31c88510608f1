/*
 * Shows an invitation screen with a QR code and shares the invitation link to WeChat friends or
 * Moments. initView builds a greeting with the nickname colored, then encodes an accept URL
 * carrying the nickname, user id and accounttype into a QR bitmap. A share tap first checks that
 * WeChat is installed and rebuilds that URL with referid appended. getShareShortUrl then tries to
 * shorten the link through the server before doshareInner hands a UMWeb card to the Umeng
 * ShareAction. mNickName and mUserId are set once in initView and read by both the QR code and the
 * share link.
 */
package com.ks.kaishustory.pages.simple;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class UmengPusherActiviy extends KSAbstractActivity {

    /**
     * QR side length in pixels, converted from 200 dp once when the activity instance is created.
     */
    private final int QR_WIDTH = DeviceUtils.dp2px(200.0F);
    private ImageView mQRIv;
    /**
     * Stays null when no master user is present, because only that branch of initView assigns it.
     */
    private String mNickName;
    /**
     * Stays null when no master user is present, and is appended to both URLs without encoding.
     */
    private String mUserId;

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

        mQRIv = (ImageView) findViewById(R.id.qrcode_iv);
        SpannableString msp;
        MasterUser userData = KaishuApplication.getMasterUser();
        if (userData != null) {
            // A null nickname becomes an empty string, so the greeting and Uri.encode receive a
            // string.
            mNickName = userData.getNickname() == null ? "" : userData.getNickname();
            mUserId = userData.getUserid();
            int tmplenth = 0;
            if (!TextUtils.isEmpty(mNickName)) {
                tmplenth = mNickName.length();
            }
            msp = new SpannableString("我是"
                    + mNickName + "，邀请你和我一起听《唐唯·三国演义》");
            // The span starts after the two-character prefix 我是 and covers the nickname. For a
            // five-character nickname it covers indices 2 to 7; an empty nickname gives start and
            // end both 2.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#82CE6A")), 2, tmplenth+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // Fallback greeting with a fixed name, and the span from 2 to 4 colors that
            // two-character name.
            msp = new SpannableString("我是唐唯，邀请你和我一起听《唐唯·三国演义》");
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#82CE6A")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        TextView contentTv = (TextView)findViewById(R.id.qrcode_push_content_tv);
        contentTv.setText(msp);

        // The nickname is URL-encoded and the user id is appended as is. The QR code carries this
        // link without the referid that the share link adds.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName) + "&userId=" + mUserId+"&accounttype=2";
        Bitmap tempBitmap = CommonUtils.createQRImage(url, QR_WIDTH,  Color.WHITE);
        mQRIv.setImageBitmap(tempBitmap);
        LinearLayout layout = (LinearLayout) findViewById(R.id.qrcode_push_weixin_layout);
        layout.setOnClickListener(this);
        layout = (LinearLayout) findViewById(R.id.qrcode_push_quan_layout);
        layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.qrcode_push_weixin_layout:    //微信好友
                AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(), "分享好友");
                doshare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qrcode_push_quan_layout:  //微信朋友圈
                AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(), "分享朋友圈");
                doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }

    }

    private void doshare(SHARE_MEDIA type) {
        // Sharing requires WeChat, so without it only a toast is shown and no request is sent.
        if (!DeviceUtils.isWeixinAvilible()) {
            ToastUtil.showMessage("请安装微信客户端");
        } else {
            String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName) + "&userId=" + mUserId+"&accounttype=2";
            // The share link differs from the QR link only by this referid, which equals the user
            // id.
            url =url+"&referid="+mUserId;
            getShareShortUrl(type, url);
        }
    }

    /**
     * Offline, the original URL is shared at once. Online, the server is asked for a short form,
     * and the long URL is used when the request errors or the short URL comes back empty. If the
     * response parses but errcode is nonzero or result is null, no share starts.
     */
    private void getShareShortUrl(final SHARE_MEDIA shareMedia, final String originurl) {
        if(TextUtils.isEmpty(originurl)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        }

        // The same thumbnail, title and description are passed to doshareInner on every path.
        final UMImage image = new UMImage(context, R.drawable.launch_icon);
        final String title = "专为孩子定制的《唐唯·三国演义》，推荐给你家宝贝！";
        final String txt="听英雄故事，长少年志气";
        if(!CommonUtils.isNetworkAvailable()){
            doshareInner(shareMedia, originurl, title, txt, image);
           return;
        }
        HttpRequestHelper.getShortShareUrl(originurl, new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall call, String result, int id) {
                ShareShortBean info = ShareShortBean.parse(result);
                if (info != null && info.errcode == 0 && info.result != null) {

                    Log.e("share", "giftcard share url=" + info.result.shorturl);
                    if(TextUtils.isEmpty(info.result.shorturl)){
                        doshareInner(shareMedia, originurl, title, txt, image);
                    } else {
                        doshareInner(shareMedia, info.result.shorturl, title, txt, image);
                    }
                }
                return info;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // After the base error handling, the long URL is shared so that a failed
                // shortening still shares.
                super.onError(call, e, id);
                doshareInner(shareMedia, originurl, title, txt, image);
            }
        });
    }

  /**
   * Wraps url, title, description and thumbnail in a UMWeb card and shares it to the given
   * platform. The listener records success and cancel only for WEIXIN and WEIXIN_CIRCLE; errors
   * and other platforms record nothing.
   */
  protected void doshareInner(SHARE_MEDIA type, String url, String title, String txt, final UMImage image){
        final UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onResult(SHARE_MEDIA share_media) {
               switch(share_media){
                   case WEIXIN:
                       //分享完成成功事件
                       AnalysisBehaviorPointRecoder.generalizeAmb_share_success(getTitleName(), "分享好友");
                       break;
                   case WEIXIN_CIRCLE:
                       //分享完成成功事件
                       AnalysisBehaviorPointRecoder.generalizeAmb_share_success(getTitleName(), "分享朋友圈");
                       break;
               }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                //分享失败事件
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
               switch(share_media){
                   case WEIXIN:
                       //分享取消事件
                       AnalysisBehaviorPointRecoder.generalizeAmb_share_cancel(getTitleName(), "分享好友");
                       break;
                   case WEIXIN_CIRCLE:
                       //分享取消事件
                       AnalysisBehaviorPointRecoder.generalizeAmb_share_cancel(getTitleName(), "分享朋友圈");
                       break;
               }
            }
        };
        ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            }
        };

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(txt);//描述
        new ShareAction((Activity) context)
                .setPlatform(type)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }
    @Override
    protected String getUmPageName() {
        return "推广大使";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pusher_layout;
    }

    @Override
    protected void onDestroy() {
        // The back event is recorded after the base onDestroy has run.
        super.onDestroy();
        AnalysisBehaviorPointRecoder.generalizeAmb_back();
    }
}
