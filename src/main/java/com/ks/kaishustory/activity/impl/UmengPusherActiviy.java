/*
 * Shows an invitation page: it greets the user by nickname, draws a QR code for an H5 invitation
 * link, and shares a web link of the same kind to WeChat friends or Moments. initView reads the
 * master user into mNickName and mUserId. Both the QR link and the shared link are built from
 * these two fields, so they must be set before either is built. Analytics events are recorded on
 * show, on each share click, on share success or cancel, and on destroy.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Hashtable;

/**
 * 推广大使：展示邀请二维码并分享到微信
 */
public class UmengPusherActiviy extends KSAbstractActivity {

    /**
     * Filled in initView before createQRImage runs, because createQRImage writes its bitmap into
     * this view.
     */
    private ImageView mQRIv;

    /**
     * Width and height are the same dp value, so the QR bitmap is square; both are computed once
     * per instance.
     */
    private final int QR_WIDTH = DeviceUtils.dp2px(200);
    private final int QR_HEIGHT = DeviceUtils.dp2px(200);

    private String mUserId;
    private String mNickName;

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

        MasterUser userData = KaishuApplication.getMasterUser();
        SpannableString msp;
        // With no master user, a fixed greeting is used and mNickName and mUserId stay unset for
        // the link built below.
        if (userData != null){
            mNickName = userData.getNickname() == null ? "" : userData.getNickname();
            mUserId = userData.getUserid();

            int nameLen = 0;
            if (!TextUtils.isEmpty(mNickName)) {
                nameLen = mNickName.length();
            }
            // The prefix "我是" is two characters, so the name starts at index 2. For a nickname
            // "小明" (length 2), the coloured span covers 2 to 4. An empty nickname gives a
            // zero-length span from 2 to 2.
            msp = new SpannableString("我是" + mNickName + "，邀请你加入凯叔大家庭");
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#82CE6A")), 2, nameLen + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            msp = new SpannableString("我是凯叔，邀请你加入凯叔大家庭");
            // Indices 2 to 4 colour the two characters after "我是" in the fixed text.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#82CE6A")), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        TextView descTv = (TextView) findViewById(R.id.qrcode_push_content_tv);
        descTv.setText(msp);

        // This link has no referid parameter; the shared link built in doshare appends one.
        String qrCodeUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName) + "&userId=" + mUserId + "&accounttype=2";
        createQRImage(qrCodeUrl);

        LinearLayout weinxinLayout = (LinearLayout) findViewById(R.id.qrcode_push_weixin_layout);
        weinxinLayout.setOnClickListener(this);

        LinearLayout quanLayout = (LinearLayout) findViewById(R.id.qrcode_push_quan_layout);
        quanLayout.setOnClickListener(this);

    }

    private void createQRImage(String url) {
        try {
            // A null or empty url returns early, and the image view keeps whatever it showed
            // before.
            if (url == null || "".equals(url) || url.length() < 1)
                return;
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // Sets the character set ZXing uses to encode the url text into the QR code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            // The matrix is written row-major into a flat array: pixel (x, y) sits at y * QR_WIDTH
            // + x. For x = 5 and y = 2 that is 2 * QR_WIDTH + 5.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Set modules become opaque black (0xff000000) and unset ones opaque white
                    // (0xffffffff), so the code reads on any background.
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH,
                    QR_HEIGHT, Bitmap.Config.ARGB_8888);

            // The stride equals QR_WIDTH, which matches the row-major layout used to fill pixels.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            mQRIv.setImageBitmap(bitmap);

        } catch (WriterException e) {
            // If encoding fails, the exception is only printed and no bitmap is set.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first, so any click handling it has is kept for these views too.
        super.onClick(v);
        switch (v.getId()){
            case R.id.qrcode_push_weixin_layout:
                // The click event is recorded before doshare, so it is logged even when WeChat is
                // missing and no share happens.
                AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(), "分享好友");
                doshare(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.qrcode_push_quan_layout:
                AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(), "分享朋友圈");
                doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            default:
                break;
        }
    }

    private void  doshare(SHARE_MEDIA shareMedia){
        // Without WeChat installed, a toast is shown and nothing is shared.
        if (!DeviceUtils.isWeixinAvilible()){
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }

        String title = "我是"+mNickName+"，邀请你加入凯叔大家庭。";
        String txt = "体验凯叔讲故事，没有故事不成童年！";
        // Unlike the QR link, this one also carries referid, set to the same user id.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName) + "&userId="+ mUserId +"&accounttype=2&referid="+mUserId;
        UMImage thumb = new UMImage(context, R.drawable.launch_icon);
        doshareInner(shareMedia, url, title, txt, thumb);
    }

    protected void doshareInner(SHARE_MEDIA shareMedia, String url, String title, String txt, UMImage thumb) {
        // The labels in onResult and onCancel match the ones used in onClick, so success and
        // cancel events pair with the click event for each platform. onStart and onError record
        // nothing.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                switch (share_media){
                    case WEIXIN:
                        AnalysisBehaviorPointRecoder.generalizeAmb_share_success(getTitleName(), "分享好友");
                        break;
                    case WEIXIN_CIRCLE:
                        AnalysisBehaviorPointRecoder.generalizeAmb_share_success(getTitleName(), "分享朋友圈");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                switch (share_media){
                    case WEIXIN:
                        AnalysisBehaviorPointRecoder.generalizeAmb_share_cancel(getTitleName(), "分享好友");
                        break;
                    case WEIXIN_CIRCLE:
                        AnalysisBehaviorPointRecoder.generalizeAmb_share_cancel(getTitleName(), "分享朋友圈");
                        break;
                    default:
                        break;
                }
            }
        };

        ShareBoardlistener listener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            }
        };

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(txt);
        // The platform is fixed by the caller, so the share goes straight to that single WeChat
        // target with the web card built above.
        new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withMedia(web).share();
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
        super.onDestroy();
        // The back event is recorded after the base teardown.
        AnalysisBehaviorPointRecoder.generalizeAmb_back();
    }
}
