/*
 * Shows the invitation QR page: a greeting with the user's nickname highlighted, a QR code of an
 * invitation URL carrying the user's name and id, and two WeChat share buttons. initView reads the
 * logged-in user once into mNickName and mUserId. doshare later reuses those fields to build its
 * share link, which is the QR URL plus a referid parameter. PromotionAmbassadorActivity opens this
 * page from its invite button.
 */
package com.ks.kaishustory.minepage.ui.activity;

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

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 推荐二维码
 */
public class UmengPusherActiviy extends KSAbstractActivity {
    private ImageView mQRIv;
    /**
     * Passed to the share utility as the page code; it matches the code
     * PromotionAmbassadorActivity reports.
     */
    private String mPageCode = "generalizeAmb";
    /**
     * 200dp converted to pixels once, when the activity is constructed, and used as the QR bitmap
     * size.
     */
    private final int QR_WIDTH = DeviceUtils.dp2px(200.0F);
    private String mNickName;//用户昵称
    private String mUserId;//用户id

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pusher_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.generalizeAmb_show();
        mQRIv = findViewById(R.id.qrcode_iv);

        MasterUser curUser = LoginController.getMasterUser();

        SpannableString defaultSpannableString = null;
        if (curUser != null) {
            // A null nickname becomes an empty string so the greeting never shows the text "null".
            mNickName = curUser.getNickname() == null ? "" : curUser.getNickname();
            mUserId = curUser.getUserid();
            // The span covers the nickname, which starts at index 2 after the two-character
            // prefix; for a nickname "Tom" the span is 2 to 5. An empty nickname gives 2 to 2, an
            // empty span.
            int nameLength = 0;
            if (!TextUtils.isEmpty(mNickName)) {
                nameLength = mNickName.length();
            }
            String content = "我是"+mNickName+"，邀请你和我一起听《小鹿·三国演义》";
            defaultSpannableString = new SpannableString(content);
            defaultSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#82CE6A")),2 , 2+nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String content = "我是小鹿，邀请你和我一起听《小鹿·三国演义》";
            defaultSpannableString = new SpannableString(content);
            // Without a user, indices 2 to 4 highlight the fixed two-character name in the default
            // greeting.
            defaultSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#82CE6A")),2 , 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView qrcodeTv = (TextView) findViewById(R.id.qrcode_push_content_tv);
        qrcodeTv.setText(defaultSpannableString);

        // The QR code encodes the invitation URL. mNickName (URL-encoded) and mUserId are both null
        // when no user is logged in.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName)+"&userId="+ mUserId+"&accounttype=2";
        // The QR code is generated once in initView; later changes to the user are not reflected
        // until the page is reopened.
        Bitmap bitmap = CommonUtils.createQRImage(url,QR_WIDTH,-1);
        mQRIv.setImageBitmap(bitmap);
        LinearLayout weixin = (LinearLayout) findViewById(R.id.qrcode_push_weixin_layout);
        weixin.setOnClickListener(this);
        LinearLayout quan = (LinearLayout) findViewById(R.id.qrcode_push_quan_layout);
        quan.setOnClickListener(this);

    }

    @Override
    protected String getTitleName() {
        return "推广大使";
    }

    @Override
    protected String getUmPageName() {
        return "推广大使";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // getTitleName() is passed as the first analytics value, so both share events carry the
        // page title.
        if (viewId == R.id.qrcode_push_weixin_layout){//微信
            AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(), "分享好友");
            doshare(SHARE_MEDIA.WEIXIN);
        }else if (viewId == R.id.qrcode_push_quan_layout){//微信朋友圈
            AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(), "分享朋友圈");
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    private void doshare(SHARE_MEDIA shareMedia) {
        // Without WeChat installed, a toast is shown and no share link is built.
        if (!DeviceUtils.isWeixinAvilible()) {//没有微信
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }
        // Same parameters as the QR URL, with referid appended, set to the user id.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName)+"&userId="+ mUserId+"&accounttype=2&referid=" + mUserId;
        // The share thumbnail is always the app's launch icon drawable.
        UMImage imageMedia = new UMImage(context, R.drawable.launch_icon);
        CommonShareCleanUtils.shareDirectWithoutDialog(this,
                mPageCode,url,
                "专为孩子定制的《小鹿·三国演义》，推荐给你家宝贝儿！",
                "听英雄故事，长少年志气",
                "专为孩子定制的《小鹿·三国演义》，推荐给你家宝贝儿！",
                imageMedia,
                null,CommonShareCleanUtils.ShortType.TYPE_COMMON,null,shareMedia);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the show event recorded in initView.
        AnalysisBehaviorPointRecoder.generalizeAmb_back();
    }
}
