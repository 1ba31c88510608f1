/*
 * Full-screen activity that either pages through a list of image URLs or plays a single video, and
 * lets the user save the item to the device. The two static starters put the URL list and a type
 * tag into the intent, and initView reads them through getIntentData to set up either the pager
 * with PhotoPagerAdapter or the video player. The save button calls imageDownload, which fetches a
 * decoded bitmap through the Fresco pipeline and adds it to the gallery, or fileDownload, which
 * downloads the video file and reports the result through mHandler to handleMessage. Lifecycle
 * callbacks pause, resume and release the player by its key, and back first leaves full screen
 * before releasing.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.request.FileCallBack;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ContentResolverUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.PhotoGestureGoodViewPager;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片视频预览下载
 */
public class PhotoAndVideoPreviewActivity extends KSAbstractActivity implements ViewPager.OnPageChangeListener, Handler.Callback {
    /**
     * Intent extra keys. The value stored under TYPE is either PHOTO_TYPE or VIDEO_TYPE; it picks
     * the branch in initView and the video handling in onPause, onResume and onBackPressed.
     */
    private static final String DATA = "data";
    private static final String PHOTO_TYPE = "photo_type";
    private static final String VIDEO_TYPE = "video_type";
    private static final String TYPE = "type";
    private static final String VIDEO_COVER = "video_cover";
    private static final String POSITION = "position";
    /**
     * Request code, used only when the video preview is started from an Activity through
     * startActivityForResult.
     */
    private static final int PHOTO_VIDEO_RESULT = 35;

    /**
     * Message codes sent to mHandler by the video download callbacks and switched on in
     * handleMessage.
     */
    private final byte VIDEO_DOWNLOAD_SUCCESS = 1;
    private final byte VIDEO_DOWNLOAD_FAILED = 2;
    private final String TAG = this.getClass().getSimpleName();

    private ImageView ivPhotoSave;
    private PhotoGestureGoodViewPager photoGestureGoodViewPager;
    private MultiSampleVideo ksVideoPlayerView;
    private Drawable defaultDrawable;
    private ViewGroup mBottomBar;
    private TextView tvCountIndicator;
    /**
     * mCurrentPosition is the start page read from the intent; mSelectPostion is written only by
     * onPageSelected and read by the photo save button.
     */
    private int mCurrentPosition;
    private int mSelectPostion;
    private ArrayList<String> mData;
    private String mType;
    private String mVideoCover;
    private int VIDEO_PLAY_POSITION = 111;
    private String mDownloadId = "0";
    private Handler mHandler;
    private WeakReference<Activity> weakReference;
    private String mPath;
    /**
     * Set true by the first download progress callback and cleared when the download ends;
     * fileDownload returns early while it is true.
     */
    private boolean mDownloading;

    private OrientationUtils orientationUtils;
    private FastClickChecker fastClickChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉标题栏，顺序必须在 super.onCreate 前，否则不生效
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
    }

    /**
     * 打开预览图片
     *
     * @param context
     * @param data
     * @param position
     */
    public static void startActivityWithPhoto(Context context, ArrayList<String> data, int position) {
        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
        intent.putExtra(DATA, data);
        intent.putExtra(TYPE, PHOTO_TYPE);
        intent.putExtra(POSITION, position);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 打开预览视频
     *
     * @param context
     * @param data
     */
    public static void startActivityWithVideo(Context context, ArrayList<String> data, String videoCoverUrl) {
        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
        intent.putExtra(DATA, data);
        intent.putExtra(TYPE, VIDEO_TYPE);
        intent.putExtra(VIDEO_COVER, videoCoverUrl);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, PHOTO_VIDEO_RESULT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_video_preview_download_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
        // Handler on the current thread's looper that passes its messages to this activity's
        // handleMessage.
        mHandler = new Handler((Handler.Callback) new WeakReference(this).get());

        defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.default_can_scale_bg);
        photoGestureGoodViewPager = findViewById(R.id.photo_viewpager);
        photoGestureGoodViewPager.setPageMargin(CommonUtils.dp2px(5));
        ksVideoPlayerView = findViewById(R.id.ks_videoview);
        ivPhotoSave = findViewById(R.id.iv_photo_save);
        tvCountIndicator = findViewById(R.id.tv_indicator_count);

        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(ivPhotoSave);
        // Links screen orientation to the player; in video mode ksConfigVideoPlayer later replaces
        // the fullscreen listener set just below.
        orientationUtils = new OrientationUtils(this, ksVideoPlayerView);

        mBottomBar = (ViewGroup) findViewById(R.id.bottomBar);
        ksVideoPlayerView.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());

        // 添加返回事件
        ksVideoPlayerView.getBackButton().setOnClickListener(v -> onBackPressed());

        // 隐藏全屏幕模式样式
        View fullScreenView = findViewById(R.id.fullscreen);
        if (fullScreenView != null) {
            fullScreenView.setVisibility(View.GONE);
        }

        // Photo mode shows the pager and page counter and hides the player; any other type value
        // takes the video branch.
        if (mType.equals(PHOTO_TYPE)) {
            ksVideoPlayerView.setVisibility(View.GONE);
            photoGestureGoodViewPager.setVisibility(View.VISIBLE);
            photoGestureGoodViewPager.addOnPageChangeListener(this);
            tvCountIndicator.setVisibility(View.VISIBLE);
            if (mData != null) {
                weakReference = new WeakReference<>(this);
                photoGestureGoodViewPager.setAdapter(
                        new PhotoPagerAdapter(weakReference.get(), mData));
                photoGestureGoodViewPager.setCurrentItem(mCurrentPosition);
                // The counter is 1-based: with mCurrentPosition 2 and five URLs the format
                // receives 3 and 5.
                tvCountIndicator.setText(getString(R.string.__picker_image_index, (mCurrentPosition + 1), mData.size()));
            }

            // 点击图片下载
            ivPhotoSave.setOnClickListener(v -> {
                // Rapid repeat taps are dropped, so one tap starts one save.
                if (fastClickChecker.isFastClick(v)) return;
                imageDownload(mSelectPostion);
            });
        } else {
            photoGestureGoodViewPager.setVisibility(View.GONE);
            SimpleDraweeView mVideoDraweeView;
            // Only the first URL is used in video mode; a null or empty list leaves the player
            // unconfigured and the save button without a listener.
            if (mData != null && mData.size() > 0) {
                mVideoDraweeView = new SimpleDraweeView(getApplicationContext());
                String videoUrl = mData.get(0);
                if (videoUrl != null) {
                    Uri uri = Uri.parse(videoUrl);
                    // 配置播放视频封面
                    mVideoDraweeView.setImageURI(Uri.parse(mVideoCover == null ? "" : mVideoCover));
                    ksConfigVideoPlayer(mVideoDraweeView, uri);

                    ivPhotoSave.setOnClickListener(v -> {
                        if (fastClickChecker.isFastClick(v)) return;
                        fileDownload(uri.toString());
                    });
                }
            }
            tvCountIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run first so getIntentData reads the new extras; the views are not
        // rebuilt here.
        setIntent(intent);
        getIntentData();
    }

    /**
     * Shows the player and, for a non-null URI, configures lazy setup, looping and landscape lock,
     * then taps start so playback begins at once.
     */
    private void ksConfigVideoPlayer(SimpleDraweeView mVideoDraweeView, Uri uri) {
        ksVideoPlayerView.setVisibility(View.VISIBLE);
        if (uri != null) {
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            gsyVideoOption.setIsTouchWiget(false)
                    .setUrl(uri.toString())
                    .setSetUpLazy(true)
                    .setNeedShowWifiTip(true)
                    .setSetUpLazy(true)
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(true)
                    .setLooping(true)
                    .setLockLand(true)
                    .setDismissControlTime(1500)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(100)
                    .build(ksVideoPlayerView);

            ksVideoPlayerView.getStartButton().performClick();
            // Replaces the resolveByClick listener from initView, so in video mode the fullscreen
            // button opens the player's own full-screen window.
            ksVideoPlayerView.getFullscreenButton().setOnClickListener(v ->
                    ksVideoPlayerView.startWindowFullscreen(getContext(), true, true));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 文件下载
    private void fileDownload(String photoPath) {
        // Offline: a toast is shown and the method returns before the loading dialog appears.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        if (mDownloading) return;
        showLoadingDialog();
        mDownloading = false;
        // The callbacks do not toast directly; they post a message to mHandler, and handleMessage
        // shows the toast.
        HttpRequestHelper.downloadFile(getApplicationContext(), photoPath, "donwloadVideo", new FileCallBack() {
            @Override
            public void inProgress(int progress) {
                mDownloading = true;
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(VIDEO_DOWNLOAD_FAILED);
                }
                mDownloading = false;
            }

            @Override
            public void onResponse(File file) {
                dismissLoadingDialog();
                // The downloaded file is saved to local video storage before the success message
                // is sent.
                ContentResolverUtils.saveVideoToLocal(getContext(), file, 0);

                if (mHandler != null) {
                    mHandler.sendEmptyMessage(VIDEO_DOWNLOAD_SUCCESS);
                }
                mDownloading = false;
            }
        });
    }


    /**
     * 图片下载
     */
    private void imageDownload(int position) {
        // Offline returns before the loading dialog; otherwise the dialog stays up until the
        // Fresco subscriber in downLoadImg dismisses it.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        showLoadingDialog();
        if (mData != null) {
            downLoadImg(Uri.parse(mData.get(position)));
        }
    }

    private void getIntentData() {
        // A missing position extra defaults to 1, not 0. A ClickItemMediaEvent is posted on the
        // bus on each call, both from initView and from onNewIntent.
        mData = (ArrayList<String>) getIntent().getSerializableExtra(DATA);
        mType = getIntent().getStringExtra(TYPE);
        mVideoCover = getIntent().getStringExtra(VIDEO_COVER);
        mCurrentPosition = getIntent().getIntExtra(POSITION, 1);
        BusProvider.getInstance().post(new ClickItemMediaEvent());
    }

    @Override
    protected String getTitleName() {
        return "图片视频预览下载";
    }

    @Override
    protected String getUmPageName() {
        return "图片视频预览下载";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the page for the save button and refreshes the 1-based counter.
        mSelectPostion = position;
        if (mData != null) {
            tvCountIndicator.setText(getString(R.string.__picker_image_index, (position + 1), mData.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one PhotoDraweeView per page, and tapping a photo finishes the host activity. The
     * photoView field holds only the most recently created page.
     */
    private static class PhotoPagerAdapter extends PagerAdapter {
        private boolean isLocation = true;
        private PhotoDraweeView photoView;
        private List<String> photos;
        private Activity mActivity;

        PhotoPagerAdapter(Activity context, List<String> photos) {
            this.photos = photos;
            this.mActivity = context;
        }

        @Override
        public int getCount() {
            // photos must be non-null; initView builds this adapter only when mData is non-null.
            return photos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity check is enough here and
            // destroyItem can remove the object directly.
            return view == object;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            photoView = new PhotoDraweeView(context);

            // The URI is set only when the context can still load images; otherwise the page is
            // added empty.
            if (AndroidLifecycleUtils.canLoadImage(context)) {
                String url = photos.get(position);
                photoView.setPhotoUri(Uri.parse(url == null ? "" : url));
            }

            photoView.setOnPhotoTapListener((view, x, y) -> {
                if (mActivity != null) {
                    mActivity.finish();
                }
            });

            container.addView(photoView);
            return photoView;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Video is paused only in video mode, but whenever the player exists its callbacks are
        // cleared and the manager for its key is paused.
        if (mType.equals(VIDEO_TYPE)) {
            if (ksVideoPlayerView != null) {
                ksVideoPlayerView.onVideoPause();
            }
        }
        if (ksVideoPlayerView != null) {
            ksVideoPlayerView.setVideoAllCallBack(null);
            if (!TextUtils.isEmpty(ksVideoPlayerView.getKey())) {
                CustomManager.onPause(ksVideoPlayerView.getKey());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mType.equals(VIDEO_TYPE)) {
            if (ksVideoPlayerView != null) {
                ksVideoPlayerView.onVideoResume();
            }
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // In video mode, a screen type of 0 makes back only toggle orientation and stay on
            // this screen. Exceptions are ignored and fall through to the normal back handling.
            if (mType.equals(VIDEO_TYPE)) {
                if (ksVideoPlayerView != null) {
                    //退出全屏
                    if (orientationUtils.getScreenType() == 0) {
                        orientationUtils.resolveByClick();
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Videos for this key are released only once back leaves the screen, after the full-screen
        // check above.
        if (mType.equals(VIDEO_TYPE)) {
            if (ksVideoPlayerView != null) {
                if (!TextUtils.isEmpty(ksVideoPlayerView.getKey())) {
                    CustomManager.releaseAllVideos(ksVideoPlayerView.getKey());
                }
            }
        }
        if (mDownloading) {

        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending toast messages are dropped and the handler is nulled, so download callbacks that
        // arrive later skip sendEmptyMessage.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (ksVideoPlayerView != null) {
            if (!TextUtils.isEmpty(ksVideoPlayerView.getKey())) {
                // All videos for the key are released before its manager is removed.
                CustomManager.releaseAllVideos(ksVideoPlayerView.getKey());
                CustomManager.removeManager(ksVideoPlayerView.getKey());
            }
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (fastClickChecker != null) {
            fastClickChecker.ksClearCheckView();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case VIDEO_DOWNLOAD_SUCCESS:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_download_success_hint));
                break;
            case VIDEO_DOWNLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_download_failed_hint));
                break;
            default:
                break;
        }

        // Returning false also lets the Handler's own handleMessage run, which for a plain Handler
        // does nothing.
        return false;
    }

    private void downLoadImg(Uri parse) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(parse)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
				// The subscriber runs on whatever thread delivers the result, so each toast is
				// moved to the main thread through an Observable. Nothing is done once the
				// activity is destroyed.
				if (AndroidLifecycleUtils.isUnDestroyed(getContext())) {
					if (bitmap != null && !bitmap.isRecycled()) {
						if (CommonUtils.addImageToGallery(context, bitmap)) {
							Observable.just(getResources().getString(R.string.string_image_download_success_hint)).observeOn(AndroidSchedulers.mainThread()).subscribe(msg -> ToastUtil.showMessage(msg));
						} else {
							Observable.just(getResources().getString(R.string.string_image_download_failed_hint)).observeOn(AndroidSchedulers.mainThread()).subscribe(msg -> ToastUtil.showMessage(msg));
						}
					}
					// The dialog is dismissed even when the bitmap is null or recycled, as long as
					// the activity is alive.
					dismissLoadingDialog();
				}
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
				if (AndroidLifecycleUtils.isUnDestroyed(getContext())) {
					dismissLoadingDialog();
				}
				// The failure toast is sent even if the activity was already destroyed; only the
				// dialog dismissal is guarded.
				Observable.just(getResources().getString(R.string.string_image_download_failed_hint)).observeOn(AndroidSchedulers.mainThread()).subscribe(msg -> ToastUtil.showMessage(msg));
            }
        };

        // The decode is started with this activity as the caller context, and the subscriber runs
        // on the delivering thread.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, PhotoAndVideoPreviewActivity.this);
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());

        DraweeHolder draweeHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(getResources()).setPlaceholderImage(defaultDrawable).setFailureImage(defaultDrawable).build(), this);
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeController controller = (PipelineDraweeController) draweeControllerBuilder.setOldController(draweeHolder.getController()).setImageRequest(imageRequest).build();
    }
}
