/*
 * Fetches a daily knowledge card for a column and date and shows it in a full-screen dialog. The
 * dialog holds a blurred background, the card image, the user's nickname and card count, and a QR
 * code pointing to the H5 share page. From it the user can share a snapshot of card_view to WeChat
 * friends or Moments, save that snapshot to the gallery, or close it. One dialog is kept in the
 * public static zhishikaDialog and reset to null on dismiss, so calling show while it is visible
 * rebinds the same dialog. Every public method does nothing unless the context is an Activity. The
 * remaining helpers save a network image to the gallery and load a blurred image into a Fresco
 * view.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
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
import com.zhy.http.okhttp.request.RequestCall;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

/**
 * 小知识卡
 *
 */
public class ZhishikaUtil {
    /**
     * Holds the dialog that is currently built, or null after a dismiss or a close click.
     */
    public static DialogPlus zhishikaDialog = null;

    /**
     * A column id of zero or less is ignored silently. When the response has errcode 0 and a card
     * with an image URL, the dialog opens. Errcode 0 without an image shows a toast. A nonzero
     * errcode shows nothing, and the parsed card is returned in every case.
     */
    public static void requestXZSCardInfo(final Context context, int colunid, String timeymd){
        if(context!=null && context instanceof Activity){
            if(colunid>0){
                HttpRequestHelper.getStoryXiaoCardInfo(colunid,timeymd,new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String s, int id) {
                        XZSCard card = XZSCard.parse(s);
                        if(card!=null && card.errcode==0){
                            XZSCard  tempcard = card.result;
                            if(tempcard!=null && !TextUtils.isEmpty(tempcard.imgurl)){
                                showZhishikaDailog(context,tempcard);
                            }else{
                                ToastUtil.showMessage("抱歉！没有该日小知识");
                            }
                        }
                        return card;
                    }
                });
            }

        }
    }

    /**
     * 弹出小知识卡dailog
     * @param context
     */
    public static void showZhishikaDailog(final Context context, final XZSCard tempCard){
        // The context must also be a KSAbstractActivity, because the share buttons cast it to one.
        if(context!=null && context instanceof Activity) {

            // Its callbacks are all empty, so share success, failure and cancellation are not
            // reported to the user.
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

            ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_xiaozhishi_card);
            // A new dialog is built only when none exists or the stored one is not showing. If one
            // is visible, it is reused, and the views below are looked up and rebound on it.
            if(zhishikaDialog==null || !zhishikaDialog.isShowing()){
                zhishikaDialog = DialogPlus.newDialog(context)
                        .setContentHolder(dealWithHolder)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setMargin(0, 0, 0, 0)
                        .setBackgroundColorResId(R.color.transparent)
                        .setGravity(Gravity.BOTTOM)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {
                                // Clearing the field on dismiss makes the next call build a fresh
                                // dialog instead of reusing a dismissed one.
                                zhishikaDialog = null;
                            }
                        })
                        .setOnCancelListener(null)
                        .setOnClickListener(null)
                        .setExpanded(false)
                        .setCancelable(true)
                        .create();
            }

            SimpleDraweeView simple_blur = (SimpleDraweeView)zhishikaDialog.findViewById(R.id.simple_blur);
            SimpleDraweeView simple_content = (SimpleDraweeView)zhishikaDialog.findViewById(R.id.simple_content);
            View viewclose = zhishikaDialog.findViewById(R.id.simple_close);
            View viewweixin = zhishikaDialog.findViewById(R.id.simple_iconwx);
            View viewcircle = zhishikaDialog.findViewById(R.id.simple_iconcircle);
            View viewdownload = zhishikaDialog.findViewById(R.id.simple_icondownload);
            TextView tv_name = (TextView)zhishikaDialog.findViewById(R.id.tv_name);
            TextView tv_cardcount = (TextView) zhishikaDialog.findViewById(R.id.tv_cardcount); //收集的第X张小知识卡

            TextView view1 = (TextView) zhishikaDialog.findViewById(R.id.tv_tip_erweima);
            final View card_view = zhishikaDialog.findViewById(R.id.card_view);

            // The share link is the H5 base URL plus type=stips, the column id and the formatted
            // publish date. For example, column 12 gives "...?type=stips&id=12&date=" followed by
            // that date string.
            String targeUrl = HttpRequestHelper.getH5ShareRequestUrl()+"?type=stips&id="+tempCard.columnid+"&date="+ CommonUtils.longToTimeNotHour(tempCard.publishtime);
            ImageView iv_erweima = (ImageView) zhishikaDialog.findViewById(R.id.iv_erweima);
            // Draws the share link as a QR code 100dp wide, using the opaque dark gray ARGB color
            // 0xFF222222.
            iv_erweima.setImageBitmap(CommonUtils.createQRImage(targeUrl, CommonUtils.dp2px(100), 0, 0xFF222222));

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     switch (v.getId()){
                         case R.id.simple_iconwx:{
                             // Destroying the old cache first makes the snapshot reflect the
                             // current card_view. A separate Bitmap is made from the cache before
                             // the cache is disabled again.
                             card_view.destroyDrawingCache();
                             card_view.setDrawingCacheEnabled(true);    //开启Drawing Cache属性绘制图片
                             Bitmap bp = card_view.getDrawingCache();
                             final Bitmap cache = Bitmap.createBitmap(bp);
                             card_view.setDrawingCacheEnabled(false);

                             UMImage imTypeImage = new UMImage(context, cache);
                             imTypeImage.compressStyle = UMImage.CompressStyle.SCALE;
                             // The shared image also serves as its own thumbnail.
                             imTypeImage.setThumb(imTypeImage);

                             AnalysisBehaviorPointRecoder.v350ylc_share_click(tempCard.columnid,CommonUtils.longToTimeNotHour(tempCard.publishtime),"微信好友");
                             new ShareAction((KSAbstractActivity)context).setPlatform(SHARE_MEDIA.WEIXIN)
                                     .setCallback(umShareListener).withText("小知识").withMedia(imTypeImage).share();
                             break;
                         }
                         // This follows the same snapshot steps as the WeChat friends case, but
                         // targets Moments and logs a different analytics label.
                         case R.id.simple_iconcircle:{
                             card_view.destroyDrawingCache();
                             card_view.setDrawingCacheEnabled(true);    //开启Drawing Cache属性绘制图片
                             Bitmap bp2 = card_view.getDrawingCache();
                             final Bitmap cache2 = Bitmap.createBitmap(bp2);
                             card_view.setDrawingCacheEnabled(false);

                             UMImage circleImage = new UMImage(context, cache2);
                             circleImage.compressStyle = UMImage.CompressStyle.SCALE;
                             circleImage.setThumb(circleImage);

                             AnalysisBehaviorPointRecoder.v350ylc_share_click(tempCard.columnid,CommonUtils.longToTimeNotHour(tempCard.publishtime),"朋友圈");

                             new ShareAction((KSAbstractActivity)context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                     .setCallback(umShareListener).withText("小知识").withMedia(circleImage).share();
                             break;
                         }
                         case R.id.simple_icondownload:{

                             AnalysisBehaviorPointRecoder.v350ylc_download_pic_click(CommonUtils.longToTimeNotHour(tempCard.publishtime));
                             // Saves the same card_view snapshot without sharing, and shows no
                             // toast of its own.
                             saveImageToLocalFromView(context,card_view);
                             break;
                         }
                         case R.id.simple_close:{

                             AnalysisBehaviorPointRecoder.v350ylc_close(CommonUtils.longToTimeNotHour(tempCard.publishtime));
                             // Closing dismisses the dialog and clears the field here too; the
                             // dismiss listener clears it as well.
                             if(zhishikaDialog!=null && zhishikaDialog.isShowing()){
                                 zhishikaDialog.dismiss();
                                 zhishikaDialog = null;
                             }
                             break;
                         }
                     }
                }
            };

            tv_name.setText(tempCard.userinfo.getNickname());
            Spannable spannable;
            int cardCount = tempCard.userinfo.getReadcardorder();
            spannable = new SpannableStringBuilder("收集的第"+cardCount+"张小知识卡");
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.colorYellow));
            // The span runs from index 4 to length minus 5, skipping the 4-character prefix and
            // the 5-character suffix, so only the number is colored. For cardCount 12 the text has
            // 11 characters and the span covers indices 4 to 6, which is "12".
            spannable.setSpan(span, 4, spannable.length() -5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_cardcount.setText(spannable);

            viewclose.setOnClickListener(listener);
            viewweixin.setOnClickListener(listener);
            viewcircle.setOnClickListener(listener);
            viewdownload.setOnClickListener(listener);

            // The same URL feeds both the blurred background and the sharp foreground image.
            dealWithBlur(context,simple_blur,tempCard.imgurl);
            simple_content.setImageURI(tempCard.imgurl);

            zhishikaDialog.show();
            // The show event is logged only after the dialog has been displayed.
            AnalysisBehaviorPointRecoder.v350ylc_zhishi_card_show(CommonUtils.longToTimeNotHour(tempCard.publishtime));
        }
    }

    /**
     * 保存view为图片
     */
    public static void saveImageToLocalFromView(Context context, final View view){
        // Uses the same drawing-cache snapshot as the share buttons, then hands the bitmap to
        // saveImageToGallery.
        if(context!=null && context instanceof Activity){
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);    //开启Drawing Cache属性绘制图片
            Bitmap bp = view.getDrawingCache();
            final Bitmap cache = Bitmap.createBitmap(bp);
            view.setDrawingCacheEnabled(false);
            CommonUtils.saveImageToGallery(context,cache);
        }
    }

    /**
     * 保存网络图片到本地
     * @param context
     * @param imgurl
     */
    public static void saveImgageToLocalFromNet(final Context context, String imgurl){
       if(context!=null && context instanceof Activity){
           if(!TextUtils.isEmpty(imgurl)){
               // Uses a default icon for loading, empty and failed states, caches in memory and on
               // disk, and decodes to RGB_565, which uses half the memory of ARGB_8888 by dropping
               // alpha.
               DisplayImageOptions options = new DisplayImageOptions.Builder()
                       .showImageOnLoading(R.drawable.defaluticon)
                       .showImageForEmptyUri(R.drawable.defaluticon)
                       .showImageOnFail(R.drawable.defaluticon)
                       .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                       .considerExifParams(true).build();

               ImageLoader.getInstance().loadImage(imgurl, options, new SimpleImageLoadingListener(){
                   @Override
                   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                       // A missing or recycled bitmap is reported as a save error instead of being
                       // written.
                       if (loadedImage != null && !loadedImage.isRecycled()) {
                           CommonUtils.saveImageToGallery(context,loadedImage);
                           ToastUtil.showMessage("保存成功");
                       } else {
                           ToastUtil.showMessage("保存异常");
                       }
                   }

                   @Override
                   public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                       super.onLoadingFailed(imageUri, view, failReason);
                       ToastUtil.showMessage("保存异常");
                   }
               });
           }
       }
    }

    /**
     * 处理高斯模糊
     * @param context
     * @param simpleDraweeView
     * @param url
     */
    public static void dealWithBlur(Context context,SimpleDraweeView simpleDraweeView,String url){
        // An empty URL is skipped. Any exception from parsing or blurring is caught and printed,
        // so the caller still shows the dialog.
        if(context!=null && context instanceof Activity){
            if(!TextUtils.isEmpty(url)){
                try {
                    blur(context,simpleDraweeView, Uri.parse(url));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    public static void blur(Context context, final SimpleDraweeView bandImage, Uri uri) {
        if (context != null && context instanceof Activity) {
            // Builds the request so that Fresco runs the blur postprocessor on the decoded image
            // before display.
            Postprocessor blurPostprocessor = new BlurPostprocessor(context, 30);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(blurPostprocessor)
                    .build();

            // Passing the view's current controller lets Fresco reuse it instead of building an
            // entirely new one.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(bandImage.getController())
                    .build();
            bandImage.setController(controller);
        }
    }
}
