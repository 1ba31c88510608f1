/*
 * Shows the gift card for the order id passed in the launching intent, and lets the user edit its
 * message and share it. When the order id is empty the screen closes; otherwise getGiftCardData
 * fetches the card and updateUI fills the views. updateUI also stores the message, message id and
 * icon URL that sharing reads. The edit row opens GiftMsgEditActivity for a result, and
 * onActivityResult swaps in the returned message and message id, so later shares use them. doshare
 * builds the share link, getShareShortUrl tries to shorten it, and shareRealMethod sends it and
 * reports the outcome to analytics.
 */
package com.ks.kaishustory.pages.mylipin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.AbstractActivityPaySelfCustomizeShare;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.homepage.ui.activity.GiftMsgEditActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLinpinLingquRecordActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ks.kaistory.providercenter.router.RouterPath;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 礼品卡及编辑界面
 */
@Route(path = RouterPath.Home.GiftCardInfo)
public class GiftCardInfoActivity extends AbstractActivityPaySelfCustomizeShare {

    /**
     * Request code that onActivityResult matches to know the reply came from the message edit
     * screen.
     */
    private final int CODE_REQUEST_EDIT = 34;
    private TextView mStoryNameTv;
    private TextView mStoryCountTv;
    private TextView mPriceTv;
    private TextView mDescTv;
    /**
     * Order id for the whole screen; it is sent to the info request, the edit screen, the order
     * list and the share link.
     */
    private String mOrderId;
    /**
     * Message id placed in the share link; set from the server data and replaced when an edit
     * returns.
     */
    private String mShareMsgId;
    private String mShareIconUrl;
    /**
     * Current gift message; it is passed to the edit screen and used as share text, description
     * and the Moments title.
     */
    private String tempDefaulMsg;
    private View mModifyLayout;

    private GiftInfoBean mGiftInfoBean;

    /**
     * Product name kept for the analytics event sent when the edit row is tapped; it stays null
     * until the card data has loaded.
     */
    private String tempPointName;

    @Override
    protected String getTitleName() {
        return "赠送礼物";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        // Reads the id that startActivityWithId puts under "key_order_id"; initView closes the
        // screen when it is empty.
        mOrderId = getIntent().getStringExtra("key_order_id");
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Nothing can be loaded without an order id, so the screen closes instead of showing empty
        // views.
        if(TextUtils.isEmpty(mOrderId)){
            finish();
        }else{
            TextView rigthTitleTv = (TextView) findViewById(R.id.bar_right);
            rigthTitleTv.setText("礼品订单");
            rigthTitleTv.setVisibility(View.VISIBLE);
            rigthTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(mOrderId)){
                        // Opens the gift order records, passing whatever product name the title
                        // view shows at that moment.
                        MyLinpinLingquRecordActivity.startActivity(getContext(),mOrderId,mStoryNameTv.getText().toString());
                    }
                }
            });

            mStoryNameTv = (TextView) findViewById(R.id.gift_card_storyname_tv);
            mStoryCountTv = (TextView) findViewById(R.id.gift_card_storycount_tv);
            mPriceTv = (TextView) findViewById(R.id.gift_card_storyprice_tv);
            mDescTv = (TextView) findViewById(R.id.gift_card_editdesc_tv);
            mModifyLayout = findViewById(R.id.gift_card_editmodify_layout);
            mModifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the edit tap with the cached product name, which is null if the card
                    // data has not arrived yet.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("product_name", tempPointName);
                    AnalysisBehaviorPointRecoder.gift_detail_msg_edit(jsonObject.toString());
                    Intent intent = new Intent(context,GiftMsgEditActivity.class);
                    intent.putExtra("key_order",mOrderId);
                    intent.putExtra("key_msg",tempDefaulMsg);
                    // The reply comes back through onActivityResult, keyed by CODE_REQUEST_EDIT.
                    startActivityForResult(intent,CODE_REQUEST_EDIT);
                }
            });

            TextView shareGiftBtn = (TextView) findViewById(R.id.gift_card_sharefriend_btn);
            // The share button opens the share sheet with analytics JSON that has no share type;
            // the chosen platform then goes to doshare.
            shareGiftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享赠送礼物
                    popShareSheet(getPonitJson(""), "gift_detail");
                }
            });

            // Starts the card request; the views stay empty until it succeeds.
            getGiftCardData(mOrderId);
        }
    }

    /**
     * Shows the loading dialog and closes it in both callbacks. Views are updated only when the
     * parse gives a bean with errcode 0 and a non-null result; any other reply or an error leaves
     * them empty without a message.
     */
    private void getGiftCardData(String orderId){
        showLoadingDialog();
        HttpRequestHelper.getGiftCardInfo(orderId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                dismissLoadingDialog();
                mGiftInfoBean = GiftInfoBean.parse(response);
                if ((mGiftInfoBean != null) && (mGiftInfoBean.errcode == 0) && (mGiftInfoBean.result != null)) {
                    updateUI();
                }
                // The parsed bean, which may be null, is handed back to the callback base.
                return mGiftInfoBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that carries data changes anything; backing out keeps the
        // previous message and message id.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CODE_REQUEST_EDIT) {
                tempDefaulMsg = data.getStringExtra("key_back_msg");
                // getStringExtra yields null when the reply has no "key_back_msgid".
                mShareMsgId = data.getStringExtra("key_back_msgid");
                mDescTv.setText(tempDefaulMsg);
            }
        }
    }

    /**
     * Copies the loaded card into the views and into the fields that sharing and the edit screen
     * read.
     */
    private void updateUI(){
        if(mGiftInfoBean!=null&&mGiftInfoBean.result!=null){
            tempPointName = mGiftInfoBean.result.getProductname();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name", mGiftInfoBean.result.getProductname());
            AnalysisBehaviorPointRecoder.gift_detail_show(jsonObject.toString());

            mStoryNameTv.setText(mGiftInfoBean.result.getProductname());

            // Content types 4 and 7 are counted as courses, all others as stories; for example,
            // type 7 with storycount 12 shows "共12个课程".
            if(mGiftInfoBean.result.getContenttype()==4||mGiftInfoBean.result.getContenttype()==7){
                mStoryCountTv.setText("共"+mGiftInfoBean.result.getStorycount()+"个课程");
            }else{
                mStoryCountTv.setText("共"+mGiftInfoBean.result.getStorycount()+"个故事");
            }

            // The real price goes through CommonUtils.getEffectiveNum and then gets the yuan
            // suffix.
            mPriceTv.setText(CommonUtils.getEffectiveNum(mGiftInfoBean.result.getRealityprice())+"元");

            mDescTv.setText(mGiftInfoBean.result.getMessage());
            // The server's message becomes the default that the edit screen pre-fills and that
            // sharing uses.
            tempDefaulMsg = mGiftInfoBean.result.getMessage();
            mShareMsgId = mGiftInfoBean.result.getMsgid();
            mShareIconUrl = mGiftInfoBean.result.getIconurl();
        }
    }

    /**
     * 分享赠送礼物 埋点使用
     */
    private String getPonitJson(String shareType) {
        // Builds the analytics JSON with product-id as a string, product-name and, only when
        // shareType is non-empty, share-type. It returns an empty string while no card data is
        // loaded.
        JSONObject jsonObject;
        if (mGiftInfoBean != null && mGiftInfoBean.result != null) {
            jsonObject = new JSONObject();
            jsonObject.put("product-id", ""+mGiftInfoBean.result.getProductid());
            jsonObject.put("product-name", mGiftInfoBean.result.getProductname());
            if(!TextUtils.isEmpty(shareType)) {
                jsonObject.put("share-type", shareType);
            }
            return jsonObject.toString();
        }else{
            return "";
        }
    }

    @Override
    protected void doshare(SHARE_MEDIA shareMedia) {
        // Sharing happens only for a logged-in user; guid and referid both carry that user's id,
        // and msgid and goid carry the current message id and order.
        if(KaishuApplication.isLogined()){
            MasterUser masterUser = KaishuApplication.getMasterUser();
            String shareUrl = HttpRequestHelper.getH5ShareRequestUrl()+"?type=gift&guid="+masterUser.getUserid()+"&msgid="+mShareMsgId+"&goid="+mOrderId+"&referid="+masterUser.getUserid();
            getShareShortUrl(shareMedia,shareUrl);
        }
    }

    /**
     * An empty link only shows a toast. With no network the long link is shared directly, and a
     * request error also falls back to the long link. A successful reply shares the short URL, or
     * the long link when the short URL is empty.
     */
    private void getShareShortUrl(final SHARE_MEDIA shareMedia, final String originurl){
        if(TextUtils.isEmpty(originurl)){
            ToastUtil.showMessage("没有分享链接");
        }else{
            if(!CommonUtils.isNetworkAvailable()){
                shareRealMethod(shareMedia,originurl);
            }else{
                HttpRequestHelper.getShortShareUrl(originurl, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        shareRealMethod(shareMedia,originurl);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                        ShareShortBean shortBean = ShareShortBean.parse(response);
                        if ((shortBean != null) && (shortBean.errcode == 0)) {
                            if (shortBean.result != null) {
                                Log.e("lzm", "giftcard share url=" + shortBean.result.shorturl);
                                if (TextUtils.isEmpty(shortBean.result.shorturl)) {
                                    shareRealMethod(shareMedia, originurl);
                                } else {
                                    shareRealMethod(shareMedia, shortBean.result.shorturl);
                                }
                            }
                        }
                        return shortBean;
                    }
                });
            }
        }
    }

    /**
     * Shares the link through the chosen platform. Success reports shareSuccess, cancel reports
     * shareFailed, and both get per-platform analytics JSON. An error closes the share dialog with
     * the failure text.
     */
    private void shareRealMethod(SHARE_MEDIA shareMedia,String shareUrl){
        UMShareListener umShareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

                shareSuccess(getShareJsonWithMedia(share_media));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                dimissShareDialog(getString(R.string.share_failed_text));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                shareFailed(getShareJsonWithMedia(share_media));
            }
        };

        UMImage umImage;
        // Without an icon URL from the server, the app's launch icon is used as the thumbnail.
        if(TextUtils.isEmpty(mShareIconUrl)){
            umImage = new UMImage(context, R.drawable.launch_icon);
        }else{
            umImage = new UMImage(context, mShareIconUrl);
        }

        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setThumb(umImage);
        // Moments shows the gift message as its title; every other platform gets a title built
        // from the product name in the title view.
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            umWeb.setTitle(tempDefaulMsg);
        } else {
            umWeb.setTitle("《" + mStoryNameTv.getText().toString() + "》电子兑换卡，送给你");
        }
        umWeb.setDescription(tempDefaulMsg);

        String txt = tempDefaulMsg;
        // Weibo text is wrapped with the brand hashtag and a "shared from" mention; other
        // platforms send the plain message.
        if (shareMedia == SHARE_MEDIA.SINA) {
            txt = "#凯叔讲故事#" + tempDefaulMsg + "(分享自@凯叔讲故事)";
        }

        new ShareAction((Activity) context).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withText(txt)
                .withMedia(umWeb)
                .share();
    }

    /**
     * 按分享渠道（好友、朋友圈、QQ、微博）生成埋点数据
     */
    private String getShareJsonWithMedia(SHARE_MEDIA share_media) {
        // Maps the four handled platforms to their share-type labels; any other platform returns
        // this initial string unchanged.
        String shareJsonStr = "分享好友";
        switch (share_media) {
            case WEIXIN:
                shareJsonStr = getPonitJson("分享好友");
                break;
            case WEIXIN_CIRCLE:
                shareJsonStr = getPonitJson("分享朋友圈");
                break;
            case QQ:
                shareJsonStr = getPonitJson("QQ");
                break;
            case SINA:
                shareJsonStr = getPonitJson("微博");
                break;
        }
        return shareJsonStr;
    }

    /**
     * Starts this screen under the "key_order_id" key that setContentViewBefore reads.
     */
    public static void startActivityWithId(Context context,String orderId){
        Intent intent = new Intent(context, GiftCardInfoActivity.class);
        intent.putExtra("key_order_id",orderId);
        context.startActivity(intent);
    }


    @Override
    protected String getUmPageName() {
        return "赠送礼物";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_card_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
