/*
 * Fetches a knowledge card for a column and date from the home service and shows it in a
 * full-screen dialog anchored to the bottom. The dialog holds a blurred backdrop, the card image,
 * the user's nickname and card order, and a QR code for an H5 share link. The dialog lives in a
 * static field, so a request that arrives while one is showing refills that same dialog instead of
 * opening a second one; dismissing it clears the field. The share buttons snapshot the card view
 * into a bitmap and send it through the Umeng share API to WeChat friends or Moments. The download
 * button asks for storage permission and then saves the same snapshot to the gallery. A separate
 * method downloads a remote image with Universal Image Loader and saves that instead.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class KnowledgeCardUtil {

    /**
     * Holds the current card dialog, or null when there is none. Both the dismiss listener and the
     * close button reset it to null, so the next show builds a fresh dialog.
     */
    public static DialogPlus dialogKnowledgeCard;

    /**
     * Returns without doing anything unless the context is a KSAbstractActivity, columnid is
     * positive and the network is available. The date is passed to the service unchanged. Request
     * errors are swallowed, and a card with no image URL is treated as no card for that day, so a
     * toast is shown instead of the dialog.
     */
    @SuppressLint("CheckResult")
    public static void requestXZSCardInfo(final Context activity, int columnid, String date, boolean isHome){
        if(activity == null || !(activity instanceof KSAbstractActivity)){
            return;
        }
        if(columnid <= 0){
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        new HomeCommonServiceImpl().getStoryXiaoCardInfo(columnid, date)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(cardBean -> {
                    if(cardBean == null || TextUtils.isEmpty(cardBean.imgurl)){
                        ToastUtil.showMessage("抱歉！没有该日小知识");
                    }else{
                        KnowledgeCardUtil.showKnowledgeCardDailog(activity, cardBean, isHome);
                    }
                }, t -> {
                });
    }

    /**
     * Mirrors the persisted "homeShowXZSCard" preference while a home dialog is open. It is
     * reloaded from SPUtils each time a home card is shown, so the toggle always starts from the
     * stored value.
     */
    private static boolean homeShowXZSCard = false;

    /**
     * The context must be an Activity, and the share branches also cast it to KSAbstractActivity.
     * data must be non-null because its fields are read directly. isHome decides whether the
     * checkbox row is shown.
     */
    public static void showKnowledgeCardDailog(final Context activity, final XZSCard data, boolean isHome){
        if(activity == null || !(activity instanceof Activity)){
            return;
        }
        // Every share callback is empty, so the share outcome never reaches the user from here.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }
            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };

        ViewHolder holder = new ViewHolder(R.layout.dialog_xiaozhishi_card);
        // A new dialog is built only when none exists or the existing one is hidden. Otherwise the
        // showing dialog's views are looked up again and overwritten with this card's data.
        if(dialogKnowledgeCard == null || !dialogKnowledgeCard.isShowing()){
            dialogKnowledgeCard = DialogPlus.newDialog(activity)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            dialogKnowledgeCard = null;
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        SimpleDraweeView simple_blur = (SimpleDraweeView) dialogKnowledgeCard.findViewById(R.id.simple_blur);
        SimpleDraweeView simple_content = (SimpleDraweeView) dialogKnowledgeCard.findViewById(R.id.simple_content);
        View simple_close = dialogKnowledgeCard.findViewById(R.id.simple_close);
        View simple_iconwx = dialogKnowledgeCard.findViewById(R.id.simple_iconwx);
        View simple_iconcircle = dialogKnowledgeCard.findViewById(R.id.simple_iconcircle);
        View simple_icondownload = dialogKnowledgeCard.findViewById(R.id.simple_icondownload);
        TextView tv_name = (TextView) dialogKnowledgeCard.findViewById(R.id.tv_name);
        TextView tv_cardcount = (TextView) dialogKnowledgeCard.findViewById(R.id.tv_cardcount);
        TextView tv_tip_erweima = (TextView) dialogKnowledgeCard.findViewById(R.id.tv_tip_erweima);
        View card_view = dialogKnowledgeCard.findViewById(R.id.card_view);
        View ll_check = dialogKnowledgeCard.findViewById(R.id.ll_check);

        final ImageView mIvCheck = (ImageView) dialogKnowledgeCard.findViewById(R.id.iv_check);
        // The checkbox row exists only on the home page; elsewhere it is gone and its listener is
        // never set.
        ll_check.setVisibility(isHome ? View.VISIBLE : View.GONE);
        if(isHome){
            homeShowXZSCard = (boolean) SPUtils.get("homeShowXZSCard", false);
            showChecked(activity, homeShowXZSCard, mIvCheck);
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag, persists it at once and then redraws the checkbox, so the
                    // stored value and the icon stay in step.
                    homeShowXZSCard = !homeShowXZSCard;
                    SPUtils.put("homeShowXZSCard", homeShowXZSCard);
                    showChecked(activity, homeShowXZSCard, mIvCheck);
                }
            });
        }

        // The link carries type stips, the column id and the publish date formatted by
        // longToTimeNotHour. It is encoded into a 100dp QR bitmap drawn in 0xff222222.
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl()+"?type=stips&id="+data.columnid+"&date="+ CommonBaseUtils.longToTimeNotHour(data.publishtime);
        Bitmap qrBitmap = CommonUtils.createQRImage(shareUrl, CommonUtils.dp2px(100), 0, 0xff222222);
        ((ImageView) dialogKnowledgeCard.findViewById(R.id.iv_erweima)).setImageBitmap(qrBitmap);

        // 事件监听
        View.OnClickListener onClickListener = (View v) -> {
            // One listener serves all four buttons and dispatches on the clicked view's id.
            int id = v.getId();
            if (id == R.id.simple_close) {
                AnalysisBehaviorPointRecoder.v350_zhishi_card_close(CommonBaseUtils.longToTimeNotHour(data.publishtime));
                // The guard is needed because the field may already be null if the dialog was
                // dismissed another way.
                if (dialogKnowledgeCard != null && dialogKnowledgeCard.isShowing()) {
                    dialogKnowledgeCard.dismiss();
                    dialogKnowledgeCard = null;
                }
            } else if(id == R.id.simple_iconwx){//微信好友
                // The old cache is destroyed so the snapshot reflects the current content.
                // createBitmap copies the cache because turning caching off afterwards releases
                // it.
                card_view.destroyDrawingCache();
                card_view.setDrawingCacheEnabled(true);
                Bitmap tempBitmap = Bitmap.createBitmap(card_view.getDrawingCache());
                card_view.setDrawingCacheEnabled(false);
                UMImage shareImage = new UMImage(activity, tempBitmap);
                shareImage.compressStyle = UMImage.CompressStyle.SCALE;
                // The full image doubles as its own thumbnail.
                shareImage.setThumb(shareImage);
                // The click is recorded before the WeChat check, so it is counted even when
                // sharing cannot go ahead.
                AnalysisBehaviorPointRecoder.v350_zhishi_card_share_click(data.columnid, CommonBaseUtils.longToTimeNotHour(data.publishtime), "微信好友");
                if(DeviceUtils.isWeixinAvilible()){
                    new ShareAction((KSAbstractActivity) activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener).withText("小知识").withMedia(shareImage).share();
                }else{
                    ToastUtil.showMessage("请安装微信客户端");
                }
            } else if(id == R.id.simple_iconcircle){//微信朋友圈
                // Uses the same snapshot steps as the friends branch, but sends to WEIXIN_CIRCLE.
                card_view.destroyDrawingCache();
                card_view.setDrawingCacheEnabled(true);
                Bitmap tempBitmap = Bitmap.createBitmap(card_view.getDrawingCache());
                card_view.setDrawingCacheEnabled(false);
                UMImage shareImage = new UMImage(activity, tempBitmap);
                shareImage.compressStyle = UMImage.CompressStyle.SCALE;
                shareImage.setThumb(shareImage);
                AnalysisBehaviorPointRecoder.v350_zhishi_card_share_click(data.columnid, CommonBaseUtils.longToTimeNotHour(data.publishtime), "朋友圈");
                if(DeviceUtils.isWeixinAvilible()){
                    new ShareAction((KSAbstractActivity) activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener).withText("小知识").withMedia(shareImage).share();
                }else{
                    ToastUtil.showMessage("请安装微信客户端");
                }
            } else if(id == R.id.simple_icondownload){//保存到本地
                AnalysisBehaviorPointRecoder.v350_zhishi_card_download_pic_click(CommonBaseUtils.longToTimeNotHour(data.publishtime));
                // The save is not done here; checkPermission saves the card_view snapshot once the
                // permission request calls back.
                checkPermission(activity, card_view);
            }
        };
        // Stays 0 when userinfo is missing, so the text then reads the 0th card.
        int showorder = 0;
        if(data.userinfo != null){
            tv_name.setText(data.userinfo.getNickname());
            showorder = data.userinfo.getReadcardorder();
        }
        String contentStr = "收集的第"+showorder+"张小知识卡";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(contentStr);
        // The prefix "收集的第" is 4 characters and the suffix "张小知识卡" is 5, so the span covers
        // exactly the number. For example, with showorder 12 the text has length 11 and the span
        // runs from 4 to 6, covering "12".
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorYellow)), 4, spannableString.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_cardcount.setText(spannableString);
        simple_close.setOnClickListener(onClickListener);
        simple_iconwx.setOnClickListener(onClickListener);
        simple_iconcircle.setOnClickListener(onClickListener);
        simple_icondownload.setOnClickListener(onClickListener);
        // The same URL feeds both views: a copy blurred with radius 30 fills the background, and
        // the content view shows the image as is.
        FrescoUtils.dealWithBlur(activity, simple_blur, data.imgurl, 30);
        simple_content.setImageURI(data.imgurl);
        // Shown only after every view is filled in; the show event is logged after that.
        dialogKnowledgeCard.show();
        AnalysisBehaviorPointRecoder.v350_zhishi_card_show(data.columnid, CommonBaseUtils.longToTimeNotHour(data.publishtime));
    }

    /**
     * Chooses the outline background when unchecked and the checked icon when checked. Nothing
     * happens when the context or its resources are null.
     */
    private static void showChecked(Context context, boolean showChecked, ImageView mIvCheck){
        if(context != null && context.getResources() != null){
            if(!showChecked){
                mIvCheck.setBackground(context.getResources().getDrawable(R.drawable.shape_xzs_dialog_check_bg));
            }else{
                mIvCheck.setBackground(context.getResources().getDrawable(R.drawable.icon_xzs_dialog_chekced));
            }
        }
    }

    /**
     * The context must be a KSAbstractActivity because of the cast. The permission requested is
     * WRITE_EXTERNAL_STORAGE. Both Action callbacks and the click listener call
     * saveImageToLocalFromView; the Setting.Action callback does nothing.
     */
    private static void checkPermission(final Context context, final View card_view) {
        ((KSAbstractActivity)context).requestPermission(new Action<List<String>>(){
            @Override
            public void onAction(List<String> permissions) {
                KnowledgeCardUtil.saveImageToLocalFromView(context, card_view);
            }
        },new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                KnowledgeCardUtil.saveImageToLocalFromView(context, card_view);
            }
        },new Setting.Action(){
            @Override
            public void onAction() {
            }},new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                KnowledgeCardUtil.saveImageToLocalFromView(context, card_view);
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Returns silently for a non-Activity context. Otherwise it copies the view's drawing cache,
     * using the same steps as the share branches, and hands the bitmap to
     * CommonUtils.saveImageToGallery.
     */
    public static void saveImageToLocalFromView(Context context, View view){
        if(context == null || !(context instanceof Activity)){
            return;
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap tempBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        CommonUtils.saveImageToGallery(context, tempBitmap);
    }
    /**
     * 保存图片到本地
     * @param image
     */
    public static void saveImgageToLocalFromNet(Context context, String image){
        // Does nothing for a non-Activity context or an empty URL.
        if(context == null || !(context instanceof Activity)){
            return;
        }
        if(TextUtils.isEmpty(image)){
            return;
        }
        // The image is cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel, no
        // alpha), and rotated according to its EXIF data.
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaluticon) // resource or drawable
                .showImageForEmptyUri(R.drawable.defaluticon) // resource or drawable
                .showImageOnFail(R.drawable.defaluticon) // resource or drawable
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Loading is asynchronous, so the save happens later in a callback. A failed load only
        // shows a toast.
        ImageLoader.getInstance().loadImage(image, mDisplayImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                super.onLoadingFailed(s, view, failReason);
                ToastUtil.showMessage("保存异常");
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A null or recycled bitmap cannot be written out, so it gets the same error toast
                // as a failed load.
                if(null != bitmap && !bitmap.isRecycled()){
                    CommonUtils.saveImageToGallery(context, bitmap);
                }else{
                    ToastUtil.showMessage("保存异常");
                }
            }
        });
    }
}
