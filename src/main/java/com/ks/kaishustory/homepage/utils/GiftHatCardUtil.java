/*
 * Loads the user's morning check-in share data and shows a bottom-anchored dialog with a share
 * card showing the nickname, the count of completed days, a title and a QR code. The dialog's
 * buttons share a snapshot of the card to WeChat friends or Moments, or save it to the gallery.
 * showDialog checks network and login, subscribes to the request, and passes a non-null result to
 * showGiftShareDailog, which builds or reuses the dialog, fills its views and wires one click
 * listener. Static fields hold the current dialog, its activity, the page flag and the day count,
 * so the shared share callbacks report against whichever dialog was filled last.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.ModifyAvatarHatEvent;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class GiftHatCardUtil {

    /**
     * Current dialog, or null. The dismiss listener and the close button clear it, and a non-null,
     * still-showing dialog for the same context is refilled instead of rebuilt.
     */
    public static DialogPlus mDialog;

    /**
     * Activity the current dialog was created for, compared by reference to decide reuse and
     * cleared on dismiss.
     */
    private static Context mDialogContext;

    /**
     * Copied from the most recent fill, because the share callbacks receive only the platform. A
     * later dialog overwrites what an earlier pending share reports.
     */
    private static boolean mIsGiftPage;
    private static int mShareDays;

    /**
     * 早起打卡截图分享（礼包页和课程完成页共用）
     * @param context
     * @param isGiftPage true：礼包页分享
     */
    @SuppressLint("CheckResult")
    public static void showDialog(Context context, boolean isGiftPage) {
        // Without network or login the method returns silently, with no request and no message.
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if(!UserInfoCenterBridge.isLogined()){
            return;
        }
        // Request errors are only printed, and a null result shows nothing.
        new BrocastStationServiceImpl().morningCallShareGift()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe( morningCallGiftHatShareBean -> {
                    if(morningCallGiftHatShareBean !=null){
                        showGiftShareDailog(context,morningCallGiftHatShareBean, isGiftPage);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
    private static void showGiftShareDailog(Context context,MorningCallGiftHatShareBean morningCallGiftHatShareBean, boolean isGiftPage){
        // The instanceof test also rejects null. An Activity is needed for the navigation bar
        // check, and the share buttons further cast it to KSAbstractActivity.
        if(context ==null || !(context instanceof Activity)){
            return;
        }
        if(morningCallGiftHatShareBean == null)
            return;

        mIsGiftPage = isGiftPage;
        // Created on every call but attached only when a new dialog is built. On reuse, views are
        // looked up in the existing dialog instead.
        final ViewHolder holder = new ViewHolder(R.layout.dialog_morningcall_share_layout);

        // A dialog that is still showing is reused rather than rebuilt, so its views are refilled
        // and their click listeners replaced below; a new one is built only when none exists, the
        // old one is hidden, or the old one belongs to another activity.
        if (mDialog == null || !mDialog.isShowing() || mDialogContext != context) {
            mDialogContext = context;
            mDialog = DialogPlus.newDialog(context)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom height ie: 300
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)// 设置透明背景
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Resetting both statics on dismiss makes the next call build a fresh
                            // dialog.
                            mDialog = null;
                            mDialogContext = null;
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        // Layout params are rebuilt on each fill, so the card size from dimension resources
        // (truncated to int) and the margins reflect the current navigation bar state.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.gift_card_width), (int) context.getResources().getDimension(R.dimen.gift_card_height));
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvName = (TextView) mDialog.findViewById(R.id.tv_name);
        View closeV = mDialog.findViewById(R.id.simple_close);
        View wechatV = mDialog.findViewById(R.id.simple_iconwx);
        View circleV = mDialog.findViewById(R.id.simple_iconcircle);
        View downloadV = mDialog.findViewById(R.id.simple_icondownload);
        View cardLayout = mDialog.findViewById(R.id.card_view);
        View shareLayout = mDialog.findViewById(R.id.rl_share);

        // Card and share row get a 4dp top margin when the navigation bar is shown, and 20dp
        // otherwise.
        if(CommonUtils.isNavigationBarShow((Activity) context)){
            cardParams.setMargins(0,CommonUtils.dp2px(4f),0,0);
            shareParams.setMargins(0,CommonUtils.dp2px(4f),0,0);
        }else{
            cardParams.setMargins(0,CommonUtils.dp2px(20f),0,0);
            shareParams.setMargins(0,CommonUtils.dp2px(20f),0,0);

        }
        // Stacks the card under the close button and the share row under the card, both centred
        // horizontally.
        cardParams.addRule(RelativeLayout.BELOW, R.id.simple_close);
        shareParams.addRule(RelativeLayout.BELOW, R.id.card_view);
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        shareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        cardLayout.setLayoutParams(cardParams);
        shareLayout.setLayoutParams(shareParams);

        SimpleDraweeView qrcodeIv = (SimpleDraweeView) mDialog.findViewById(R.id.qrcode_iv);
        TextView tvShareTitle = (TextView) mDialog.findViewById(R.id.tv_share_title);
        KsAvatarView avatarView = (KsAvatarView) mDialog.findViewById(R.id.ksavatar);
        avatarView.setLoginBigIcon(false);
        TextView tv_days = (TextView) mDialog.findViewById(R.id.tv_days);

        MasterUser masterUser = LoginController.getMasterUser();
        if(masterUser!=null) {
            tvName.setText(masterUser.getNickname());
        }
        // The day count sits inside two nested big tags, so for a count of 7 the first line reads
        // 已经早起 7 天 with the 7 enlarged, followed by a line break.
        tv_days.setText(Html.fromHtml("已经早起<font> <big><big> " + morningCallGiftHatShareBean.historyCompleteCount + " </big></big><font/>天<br>听故事，长知识"));

        // Kept for the click listener and the static share callbacks.
        mShareDays = morningCallGiftHatShareBean.historyCompleteCount;

        // Records the trigger event on every fill, including when a showing dialog is reused.
        AnalysisBehaviorPointRecoder.radio_morning_share_trigger(isGiftPage,morningCallGiftHatShareBean.historyCompleteCount );

        tvShareTitle.setText(morningCallGiftHatShareBean.shareTitle);
        // The QR code URL is parsed into a Uri and handed to the drawee view to load.
        qrcodeIv.setImageURI(Uri.parse(morningCallGiftHatShareBean.getStoryQRCodeUrl()));

        if(!isGiftPage){
            //如果不是礼包页，那就是完成页，完成页面分享要把新的头像挂件同步到首页
            BusProvider.getInstance().post(new ModifyAvatarHatEvent());
        }
        // One listener dispatches on view id and captures this call's context, card view and page
        // flag. Setting it again on each fill keeps a reused dialog from acting on stale values.
        View.OnClickListener onClickListener = view -> {
            int id = view.getId();
            if(id == R.id.simple_close){
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    // Nulls the field right away; the dismiss listener also clears the stored
                    // context.
                    mDialog = null;
                }
            }else if(id == R.id.simple_iconwx){
                AnalysisBehaviorPointRecoder.radio_morning_share_channel(isGiftPage,mShareDays ,"微信朋友");
                // Destroying any old cache first makes getDrawingCache render the card's current
                // content. The bitmap is copied before the cache is disabled, because disabling it
                // releases the cached bitmap.
                cardLayout.destroyDrawingCache();
                cardLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
                cardLayout.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(context,bitmap);
                // The image is scaled when compressed and serves as its own thumbnail.
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(image);
                ShareAction shareAction = new ShareAction((KSAbstractActivity) context);
                // The result goes to the shared umShareListener, which logs it with the static
                // page flag and day count rather than this listener's captured ones.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText("训练营").withMedia(image).share();
            }
            else if(id == R.id.simple_iconcircle){
                AnalysisBehaviorPointRecoder.radio_morning_share_channel(isGiftPage,mShareDays ,"微信朋友圈");
                cardLayout.destroyDrawingCache();
                cardLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
                cardLayout.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(context,bitmap);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(image);
                ShareAction shareAction = new ShareAction((KSAbstractActivity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withText("小知识").withMedia(image).share();
            }else if(id == R.id.simple_icondownload){
                AnalysisBehaviorPointRecoder.radio_morning_share_channel(isGiftPage,mShareDays ,"保存图片");
                // Saving takes the same card snapshot inside the helper before writing it to the
                // gallery.
                saveImageToLocalFromView(context,cardLayout);
            }
        };
        closeV.setOnClickListener(onClickListener);
        wechatV.setOnClickListener(onClickListener);
        circleV.setOnClickListener(onClickListener);
        downloadV.setOnClickListener(onClickListener);

        // Shown after every fill, whether the dialog is new or reused.
        mDialog.show();

    }

    /**
     * A single listener shared by every dialog. onStart does nothing, an error only shows a
     * failure toast without analytics, and a cancel is routed to shareFailed.
     */
    final static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareSuccess(platform);
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showMessage( "分享失败");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareFailed(platform);
        }
    };

    private static void shareSuccess(SHARE_MEDIA platform) {
        ToastUtil.showMessage( "分享成功");

        // Only the WeChat friends and Moments platforms are logged; any other platform gets only
        // the toast.
        switch (platform){
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.radio_morning_share_success(mIsGiftPage ,mShareDays ,"微信朋友圈");
                break;
            case WEIXIN:
                AnalysisBehaviorPointRecoder.radio_morning_share_success(mIsGiftPage ,mShareDays ,"微信朋友");
                break;
            default:
                break;
        }
    }

    private static void shareFailed(SHARE_MEDIA platform){
        // A cancel shows the 分享取消 toast and is logged per platform like a success.
        ToastUtil.showMessage("分享取消");

        switch (platform){
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.radio_morning_share_cancel(mIsGiftPage ,mShareDays ,"微信朋友圈");
                break;
            case WEIXIN:
                AnalysisBehaviorPointRecoder.radio_morning_share_cancel(mIsGiftPage ,mShareDays ,"微信朋友");
                break;
            default:
                break;
        }
    }
    private static void saveImageToLocalFromView(Context context,View view){
        // Same Activity guard as the dialog, so a null or non-Activity context saves nothing.
        if(context == null || !(context instanceof Activity))
            return;

        // Captures the view by the same destroy, enable, copy, disable order used by the share
        // buttons.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        CommonUtils.saveImageToGallery(context,bitmap);
    }
}
