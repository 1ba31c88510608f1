/*
 * A screen for users who already bought a training camp. It shows one remote QR image, opens the
 * product detail page or the account binding page, and saves a second QR image to the gallery.
 * Saving runs in this order: a network check, an analytics record, a loading dialog, a storage
 * permission request, and then a Fresco download. The download retries through the shared counter
 * mDownLoadImageCnt, so there are at most three attempts before a failure toast appears.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AlreadyBuyInfoBean;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用于已经购买了训练营的用户，可以查看二维码扫描绑定微信，查看其他课程
 */

public class CourseBindWechatActivity extends KSAbstractActivityBottomBar {
    /**
     * Used as the bar title text and also returned as the title name and the page name.
     */
    private final String TITLE_NAME = "课程设置";
    /**
     * Only this image is shown on screen; the save button fetches SAVE_QR_CODE instead.
     */
    private final String SHOW_QR_CODE = "https://cdn.storyapp.example/camp/qrcode_kstx.jpg";
    private final String SAVE_QR_CODE = "https://cdn.storyapp.example/camp/qrcode_kstx_save.jpg";
    private KaishuService mKaishuService;
    private TranslateDraweeView mIvQrCode;
    private AlreadyBuyInfoBean mInfo;
    private TextView mBtnBindWechat;
    /**
     * Extra key written by startActivity and read back by initData with getSerializableExtra.
     */
    public static final String PARAM_ALREADY_INFO = "already_buy_info";
    private boolean mBindPhone;
    private boolean mBindWechat;
    private final int WECHAT_BINDED = 1;

    /**
     * Counts retries of the current save; it is reset to 0 when a save succeeds or after the last
     * failed retry.
     */
    private int mDownLoadImageCnt = 0;

    /**
     * The bean must be serializable, because initData reads it back with getSerializableExtra and
     * a cast.
     */
    public static void startActivity(Context context, AlreadyBuyInfoBean infoBean) {
        Intent intent = new Intent(context, CourseBindWechatActivity.class);
        intent.putExtra(PARAM_ALREADY_INFO, infoBean);
        context.startActivity(intent);
    }
    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_bind_wechat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView showLeft = findViewById(R.id.iv_back);
        showLeft.setImageResource(R.drawable.title_back);
        TextView titleView = findViewById(R.id.bar_title_detais_pro_detail);
        mBtnBindWechat = findViewById(R.id.btn_bind_wechat);

        titleView.setText(TITLE_NAME);
        findViewById(R.id.layout_course_detail).setOnClickListener(this);
        findViewById(R.id.btn_save_qrcode).setOnClickListener(this);

        //二维码按钮点击
        mBtnBindWechat.setOnClickListener(this);

        mIvQrCode = findViewById(R.id.iv_desc_img);

        // This must run after mIvQrCode is found, because initData sets the image URI on it.
        initData();
    }

    private void initData() {
        // This is null when the activity was started without the extra, so every use in onClick
        // checks it first.
        mInfo = (AlreadyBuyInfoBean) getIntent().getSerializableExtra(PARAM_ALREADY_INFO);
        mIvQrCode.setImageURI(Uri.parse(SHOW_QR_CODE));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click on the detail row does nothing when no purchase info was passed.
        if (v.getId() == R.id.layout_course_detail && mInfo != null) { // 去查看其他课程
            KsRouterHelper.trainingCampDetail(String.valueOf(mInfo.getProductId()), "product_detail", "fmxly_detail_more");
        } else if (v.getId() == R.id.btn_bind_wechat) {
            if (mInfo != null) {
                AnalysisBehaviorPointRecoder.fmxly_detail_more_bind_qr_code(String.valueOf(mInfo.getProductId()), mInfo.getStageId());
            }
            KsRouterHelper.accountBind();
        } else if (v.getId() == R.id.btn_save_qrcode) {
            // When offline, only a toast appears and no dialog or permission request starts.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            } else {
                if (mInfo != null) {
                    AnalysisBehaviorPointRecoder.fmxly_detail_more_save_qr_code(String.valueOf(mInfo.getProductId()), mInfo.getStageId());
                }
                // Shown before the permission request; only the download callbacks dismiss it.
                showLoadingDialog();
                // The first two actions and the click listener all start the same download. The
                // settings callback does nothing, so in that path the download is not started
                // here.
                requestPermission(new Action<List<String>>() {
                                      @Override
                                      public void onAction(List<String> permissions) {
                                          downLoadImg(Uri.parse(SAVE_QR_CODE));
                                      }
                                  }, new Action<List<String>>() {
                                      @Override
                                      public void onAction(List<String> permissions) {
                                          downLoadImg(Uri.parse(SAVE_QR_CODE));
                                      }
                                  }, new Setting.Action() {
                                      @Override
                                      public void onAction() {
                                      }
                                  },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downLoadImg(Uri.parse(SAVE_QR_CODE));
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    /**
     * The uri is captured by the subscriber below, so every retry fetches the same image.
     */
    private void downLoadImg(Uri uri) {
        Log.e("downLoadImg", "startDownload: " + mDownLoadImageCnt);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        // Passes this activity as the caller context of the Fresco request.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, CourseBindWechatActivity.this);
        // CallerThreadExecutor runs these callbacks on the thread that delivers the result. That
        // is why each toast is posted to the main thread through Observable.observeOn.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(
                                         @Nullable Bitmap bitmap) {
                                     Log.e("downLoadImg", "onNewResultImpl: " + mDownLoadImageCnt);
                                     // If the activity is destroyed, the callback returns at once,
                                     // leaving the counter and the dialog as they were.
                                     if (!AndroidLifecycleUtils.isUnDestroyed(getContext())) {
                                         return;
                                     }
                                     // A null or recycled bitmap ends the attempt silently, with
                                     // no retry and no toast.
                                     if (bitmap == null || bitmap.isRecycled()) {
                                         dismissLoadingDialog();
                                         return;
                                     }
                                     // Whether a retry happens depends on the boolean result of
                                     // this gallery insert.
                                     boolean result = CommonUtils.addImageToGallery(context, bitmap);
                                     if (result) {
                                         // Reset so that the next save click starts a new series
                                         // of attempts.
                                         mDownLoadImageCnt = 0;
                                         Observable
                                                 .just(getResources().getString(R.string.string_image_download_success_hint))
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(s -> ToastUtil.showMessage(s));
                                     } else {
                                         // Trace: the first attempt fails at 0 and retries with
                                         // the count at 1. That retry fails and retries with the
                                         // count at 2. The third failure sees 2 > 1, resets to 0
                                         // and shows the failure toast, so there are three
                                         // attempts in total.
                                         if (mDownLoadImageCnt > 1) {
                                             mDownLoadImageCnt = 0;
                                             Observable
                                                     .just(getResources().getString(R.string.string_image_download_failed_hint))
                                                     .observeOn(AndroidSchedulers.mainThread())
                                                     .subscribe(s -> ToastUtil.showMessage(s));
                                         } else {
                                             reDownloadImage();
                                         }
                                     }
                                     // Reached on every path that gets past the two early returns,
                                     // including the one that schedules a retry.
                                     dismissLoadingDialog();
                                 }

                                 @Override
                                 public void onFailureImpl(
                                         DataSource dataSource) {
                                     Log.e("downLoadImg", "onFailureImpl: " + mDownLoadImageCnt);
                                     // Applies the same three-attempt limit as a failed gallery
                                     // insert, but for a failed fetch.
                                     if (mDownLoadImageCnt > 1) {
                                         mDownLoadImageCnt = 0;
                                         // The dialog is touched only while the activity is alive,
                                         // but the failure toast is posted either way.
                                         if (AndroidLifecycleUtils.isUnDestroyed(getContext())) {
                                             dismissLoadingDialog();
                                         }
                                         Observable
                                                 .just(getResources().getString(R.string.string_image_download_failed_hint))
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(s -> ToastUtil.showMessage(s));
                                     } else {
                                         reDownloadImage();
                                     }
                                 }

                                // The count is raised before the delay, so the next callback
                                // already sees the new attempt number.
                                private void reDownloadImage() {
                                    mDownLoadImageCnt++;
                                    Log.e("downLoadImg", "redownload: " + mDownLoadImageCnt);

                                    // Waits 700 ms on the computation scheduler, then calls
                                    // downLoadImg again on the main thread. The subscription is
                                    // not kept.
                                    Observable
                                            .timer(700, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.computation())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {

                                                    Log.e("downLoadImg", "start redownload: " + mDownLoadImageCnt);
                                                    downLoadImg(uri);
                                                }
                                            });
                                 }
                             },
                CallerThreadExecutor.getInstance());
    }


    /**
     * Returns the same constant that initView sets as the bar title.
     */
    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    /**
     * The page name is the same text as the title.
     */
    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected int marginBottom(String param) {
        return -1;
    }
}
