/*
 * Shows the details of one gift order and lets the giver edit its attached message and share a
 * gift link. The order id arrives as an intent extra read before the layout is set; initView
 * closes the screen when it is empty, and otherwise wires the buttons and requests the gift data.
 * A successful response fills the text views and stores the message, message id, product name and
 * icon URL in fields. Editing goes through GiftMsgEditActivity via startActivityForResult, and
 * onActivityResult replaces the stored message and id, so a later share uses the newest id.
 * Sharing builds a web link from the current user, message id and order id and hands it to the
 * share SDK target picked in a bottom dialog.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class GiftCardInfoActivity extends KSAbstractActivity {

    /**
     * Built on the first popShareSheet call and reused afterwards; its click listeners are bound
     * again on every show.
     */
    private DialogPlus mShareDialog;
    private TextView mStoryNameTv;
    private TextView mStoryCountTv;
    private TextView mPriceTv;
    //礼物的附言
    private TextView mDescTv;
    //我的附言修改
    private View mModifyLayout;
    /**
     * Request code passed to startActivityForResult for the message editor and matched again in
     * onActivityResult.
     */
    private final int CODE_REQUEST_EDIT = 34;
    //临时的当前附言
    private String tempDefaulMsg;
    /**
     * Product name from the last successful response, used only as the analytics payload when the
     * edit row is tapped; it is null until the data loads.
     */
    private String tempPointName;
    //订单信息
    private String mOrderId;
    //分享的附言id
    private String mShareMsgId;
    /**
     * Thumbnail URL for the share card; when it is empty, doshare falls back to the launch icon.
     */
    private String mShareIconUrl;

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected void setContentViewBefore() {
        // Read here, before super.setContentViewBefore, so initView can already test it.
        mOrderId = getIntent().getStringExtra("key_order_id");
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_card_info;
    }

    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without an order id nothing can be fetched, so the screen closes at once.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
            return;
        }
        TextView rigthTitleTv = findViewById(R.id.bar_right);
        rigthTitleTv.setText("礼品订单");
        rigthTitleTv.setVisibility(View.VISIBLE);
        rigthTitleTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mOrderId)) {
                    // Passes whatever the name view holds at click time, so before the data loads
                    // this is the layout's initial text.
                    MyLinpinLingquRecordActivity.startActivity(getContext(), mOrderId, mStoryNameTv.getText().toString());
                }
            }
        });


        mStoryNameTv = (TextView) findViewById(R.id.gift_card_storyname_tv);
        mStoryCountTv = (TextView) findViewById(R.id.gift_card_storycount_tv);
        mPriceTv = (TextView) findViewById(R.id.gift_card_storyprice_tv);
        mDescTv = (TextView) findViewById(R.id.gift_card_editdesc_tv);
        mModifyLayout = findViewById(R.id.gift_card_editmodify_layout);

        mModifyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The analytics payload carries tempPointName, which stays null until the first
                // successful load.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_name", tempPointName);
                AnalysisBehaviorPointRecoder.gift_detail_msg_edit(jsonObject.toString());
                Intent intent = new Intent(context, GiftMsgEditActivity.class);
                intent.putExtra("key_order", mOrderId);
                intent.putExtra("key_msg", tempDefaulMsg);
                // The edited text comes back in onActivityResult under CODE_REQUEST_EDIT.
                startActivityForResult(intent, CODE_REQUEST_EDIT);
            }
        });

        TextView shareGiftBtn = (TextView) findViewById(R.id.gift_card_sharefriend_btn);
        shareGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShareSheet();
            }
        });

        getGiftCardData(mOrderId);
    }

    /***
     * 网络请求获取当前信息
     */
    private void getGiftCardData(String orderId) {
        // The loading dialog is dismissed in both callbacks; on a network error, a non-zero
        // errcode or a missing result, the views keep their previous contents and the user gets no
        // message.
        showLoadingDialog();
        HttpRequestHelper.getGiftCardInfo(orderId, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                dismissLoadingDialog();
                GiftInfoBean giftBean = GiftInfoBean.parse(response);
                if (giftBean != null && giftBean.errcode == 0 && giftBean.result != null) {
                    updateUI(giftBean);
                }
                // The parsed bean, which may be null, is returned to the callback base class.
                return giftBean;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or a result without data leaves the stored message and id unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CODE_REQUEST_EDIT) {
                //修改回来的
                tempDefaulMsg = data.getStringExtra("key_back_msg");
                // This screen always passes a non-empty order id, so the editor always takes its
                // server path, which returns the new msgid together with the text.
                mShareMsgId = data.getStringExtra("key_back_msgid");
                mDescTv.setText(tempDefaulMsg);
            }
        }
    }

    /***
     * @param giftBean 更新UI
     */
    private void updateUI(GiftInfoBean giftBean) {
        tempPointName = giftBean.result.getProductname();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_name", giftBean.result.getProductname());
        AnalysisBehaviorPointRecoder.gift_detail_show(jsonObject.toString());
        mStoryNameTv.setText(giftBean.result.getProductname());
        // For example, a story count of 12 is displayed as 共12个故事.
        mStoryCountTv.setText("共" + giftBean.result.getStorycount() + "个故事");
        mPriceTv.setText(CommonUtils.getEffectiveNum(giftBean.result.getRealityprice()) + "元");
        mDescTv.setText(giftBean.result.getMessage());
        // The message, message id and icon URL are kept for the edit screen and the share link.
        tempDefaulMsg = giftBean.result.getMessage();
        mShareMsgId = giftBean.result.getMsgid();
        mShareIconUrl = giftBean.result.getIconurl();
    }


    /**
     * 弹出分享
     */
    protected void popShareSheet() {
        // A new ViewHolder is created on every call, but it is only used when the dialog is first
        // created.
        ViewHolder holder = new ViewHolder(R.layout.payresult_gift_dialog_share);
        if (mShareDialog == null) {
            mShareDialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

        }


        // One listener dispatches on view id; each share target first checks that the matching
        // client app is installed, and otherwise shows a toast and leaves the dialog open.
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_gift_cancel_btn:
                        if (mShareDialog != null && mShareDialog.isShowing()) {
                            mShareDialog.dismiss();
                        }
                        break;
                    case R.id.share_gift_weixin_layout:
                        if (DeviceUtils.isWeixinAvilible()) {
                            doshare(SHARE_MEDIA.WEIXIN);
                        } else {
                            ToastUtil.showMessage("请安装微信客户端");
                        }
                        break;
                    case R.id.share_giftcircle_layout:
                        if (DeviceUtils.isWeixinAvilible()) {
                            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
                        } else {
                            ToastUtil.showMessage("请安装微信客户端");
                        }
                        break;
                    case R.id.share_gift_weibo_layout:
                        if (DeviceUtils.isSinaClientAvailable()) {
                            doshare(SHARE_MEDIA.SINA);
                        } else {
                            ToastUtil.showMessage("请安装微博客户端");
                        }
                        break;
                    case R.id.share_gift_qq_layout:
                        if (DeviceUtils.isQQClientAvailable()) {
                            doshare(SHARE_MEDIA.QQ);
                        } else {
                            ToastUtil.showMessage("请安装QQ客户端");
                        }
                        break;
                }
            }
        };

        // The buttons are looked up in the dialog's content and get the new listener each time the
        // sheet is shown.
        mShareDialog.findViewById(R.id.share_gift_cancel_btn).setOnClickListener(shareClickListener);
        mShareDialog.findViewById(R.id.share_gift_weixin_layout).setOnClickListener(shareClickListener);
        mShareDialog.findViewById(R.id.share_giftcircle_layout).setOnClickListener(shareClickListener);
        mShareDialog.findViewById(R.id.share_gift_weibo_layout).setOnClickListener(shareClickListener);
        mShareDialog.findViewById(R.id.share_gift_qq_layout).setOnClickListener(shareClickListener);
        mShareDialog.show();
    }

    private void doshare(final SHARE_MEDIA shareMedia) {

        // Success and cancel both end in dimissShareDialog, each with its own toast text; error
        // does the same with the failure text; onStart does nothing.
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
        MasterUser masterUser = KaishuApplication.getMasterUser();
        // Without a logged-in user nothing is shared and no message is shown, and the dialog stays
        // open.
        if (masterUser != null) {
            String userNick = masterUser.getNickname();
            String guid = masterUser.getUserid();
            UMWeb web = null;
            // For example, user id u1, message id m2 and order o3 give
            // base?type=gift&guid=u1&msgid=m2&goid=o3&referid=u1; the values are concatenated
            // without URL encoding and the user id appears twice.
            String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + guid + "&msgid=" + mShareMsgId + "&goid=" + mOrderId + "&referid=" + guid;
            UMImage image;
            if (TextUtils.isEmpty(mShareIconUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, mShareIconUrl);
            }
            web = new UMWeb(shareUrl);
            web.setThumb(image);
            String txt = userNick + "送了你一份来自童话屋的礼物，快来打开看看吧";
            // WeChat Moments uses the invitation sentence as its title; other platforms use the
            // product name shown on screen, while the description is always the invitation
            // sentence.
            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                web.setTitle(txt);
            } else {
                web.setTitle(mStoryNameTv.getText().toString());
            }

            web.setDescription(txt);
            // For Weibo only the share text is replaced, after the title and description were
            // already set from the first sentence.
            if (shareMedia == SHARE_MEDIA.SINA) {
                txt = "#童话屋#的" + userNick + "送了你一份来自童话屋的礼物，快来打开看看吧(分享自@童话屋)";
            }

            new ShareAction(((Activity) context)).setPlatform(shareMedia).setCallback(umShareListener)
                    .withText(txt)
                    .withMedia(web)
                    .share();
        }
    }

    /**
     * 分享取消
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        //隐藏弹框
        dimissShareDialog(getString(R.string.share_cancel_text));
        // Reached from the listener's onCancel after the cancel toast and dismissal; no branch
        // adds any further work.
        switch (share_media) {
            case WEIXIN:
                break;
            case WEIXIN_CIRCLE:
                break;
            case QQ:
                break;
            case SINA:
                break;
        }

    }

    private void shareSuccess(SHARE_MEDIA share_media) {

        // Reached from the listener's onResult: shows the success text and closes the dialog.
        dimissShareDialog(getString(R.string.share_success_text));
        switch (share_media) {
            case WEIXIN:
                break;
            case WEIXIN_CIRCLE:
                break;
            case QQ:
                break;
            case SINA:
                break;
        }

    }

    /**
     * 隐藏分享框
     */
    protected void dimissShareDialog(String tipText) {
        // The toast is shown even when the dialog is already closed.
        ToastUtil.showMessage(tipText);
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /***
     * 通过id进入
     * @param context
     * @param orderId 订单id
     */
    public static void startActivityWithId(Context context, String orderId) {
        Intent intent = new Intent(context, GiftCardInfoActivity.class);
        // This key must match the one read in setContentViewBefore.
        intent.putExtra("key_order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
