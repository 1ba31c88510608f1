/*
 * Shows a product banner as a ViewPager of pre-built pages with a "current/total" counter, where
 * only the first entry may be a video. setBannerData builds one view per ShoppingVideoImage and
 * wraps a HeaderVideoWrapper player into the first page when that entry is a video. It posts the
 * player's start to a later frame, then hands views and data together to ContainerAdapter, which
 * binds images and opens the picture viewer on tap. The player is always addressed through its
 * view's key in CustomManager: page changes pause it, the mute button flips its mute state, and
 * canBackPressed, also run on detach, leaves full screen or pauses and releases it.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.shopping.ShoppingLookPicturesActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.video.CustomManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShoppingBannerViewPager extends RelativeLayout {

    private final String TAG = "ShoppingBannerViewPager";
    private ViewPager viewPager;
    private TextView textIndicator;
    /**
     * Keeps the counter in step with the pager and pauses the video once the user swipes off the
     * first page, the only page that can hold it.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            if (textIndicator != null && aListView != null) {
                // Page indexes start at zero, so selecting index 2 of 5 views shows "3/5".
                textIndicator.setText((i + 1) + "/" + aListView.size());
            }
            // Any page other than 0 pauses the player by key; returning to page 0 does not resume
            // it.
            if (i != 0 && videoWrapper != null) {
                CustomManager.onPause(videoWrapper.getVideoView().getKey());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * One view per banner entry, index-aligned with the data list given to ContainerAdapter; its
     * size is also the counter's total.
     */
    ArrayList<View> aListView;
    private HeaderVideoWrapper videoWrapper;
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    /**
     * Last mute choice, kept so onPrepared can reapply it whenever the player becomes ready.
     */
    private boolean isMute = false;

    private SimpleDraweeView muteView;
    private TextView muteWord;

    /**
     * Fixed tag and index handed to the video builder for this header player.
     */
    private static final int VIDEO_TAG_POSITION = 1104;
    public static final int HEADER_VIDEO_POSITION = 1105;

    public ShoppingBannerViewPager(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and wires the page listener; after the other two,
     * viewPager and textIndicator stay null and setBannerData returns at the textIndicator check.
     */
    public ShoppingBannerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.shopping_shopping_banner_view, this, true);
        viewPager = findViewById(R.id.viewPager);
        textIndicator = findViewById(R.id.textIndicator);

        viewPager.setOnPageChangeListener(onPageChangeListener);

    }

    public ShoppingBannerViewPager(Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * 传入数据
     *
     * @param images
     */
    public void setBannerData(String title, List<ShoppingVideoImage> images) {
        // A null or empty list leaves the previous pages and counter as they were.
        if (images == null || images.size() == 0) {
            return;
        }


        if (textIndicator == null) {
            return;
        }

        textIndicator.setText("1/" + images.size());
        // Rebuilt on every call, so a second call replaces all pages and sets a fresh adapter.
        aListView = new ArrayList<>();

        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Only index 0 is tested for video; a video flag on any later entry is ignored and
                // that entry gets a picture page.
                if (i == 0 && images.get(0).isVideo()) {
                    String videoUrl = images.get(0).getAntherUrl();
                    String image = images.get(0).getResUrl();
                    // The video page is the video item layout with the player view added centred
                    // and filling it; its mute button starts hidden until onPrepared shows it.
                    RelativeLayout videoLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shopping_banner_video_item, null, false);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    videoLayout.addView(initVideoView(title, videoUrl, image), layoutParams);

                    muteView = videoLayout.findViewById(R.id.muteView);
                    muteWord = videoLayout.findViewById(R.id.muteWord);
                    muteView.setVisibility(GONE);
                    // Raised elevation keeps the mute button drawn above the player view that was
                    // added to the same layout.
                    ViewCompat.setElevation(muteView, 100);
                    muteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            togleMute();
                        }
                    });
                    aListView.add(videoLayout);
                    //延迟到下一帧再开始播放
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // By the time this runs, initVideoView has already set mVideoBuilder
                            // and videoWrapper, which playVideoWithUrl needs.
                            playVideoWithUrl(videoUrl);
                        }
                    });
                } else {
                    // Picture pages get their image and click handler later, in instantiateItem.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.shopping_banner_picture_item, null, false);
                    aListView.add(view);
                }
            }
        }

        // The adapter's count comes from images, which equals aListView's size because each loop
        // turn adds exactly one view.
        ContainerAdapter containerAdapter = new ContainerAdapter(getContext(), aListView, images);
        viewPager.setAdapter(containerAdapter);
    }

    private View initVideoView(String title, final String videoUrl, String image) {

        // Auto-play is off and a cover image is set; the builder and the wrapper built from it are
        // kept in fields that playVideoWithUrl, togleMute and canBackPressed rely on.
        mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                .setContext(getContext())
                .setReplyEnable(true)
                .setVideoTitle("")
                .setCoverImageUrl(image)
                .setVideoUrl(videoUrl)
                .enableLandscapeCastScreen(false)
                .enablePortraitCastScreen(false)
                .setVideoIndex(HEADER_VIDEO_POSITION)
                .setNeedAutoPlayVideo(false)
                .setGsySampleCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String s, Object... objects) {
                        // Reapplies the stored mute choice each time the player is prepared, then
                        // reveals the mute controls.
                        CustomManager.toggleMute(videoWrapper.getVideoView().getKey(), isMute);
                        if (muteView != null) {
                            muteView.setVisibility(VISIBLE);
                            muteWord.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onClickStartIcon(String s, Object... objects) {
                        // Requires the host context to be a ShoppingProductDetailActivity, since
                        // the cast is unconditional.
                        ShoppingProductDetailActivity productDetailActivity = (ShoppingProductDetailActivity) getContext();
                        if (productDetailActivity != null) {
                            productDetailActivity.button_click_PT("play");
                        }
                    }

                    @Override
                    public void onClickStop(String s, Object... objects) {
                        ShoppingProductDetailActivity productDetailActivity = (ShoppingProductDetailActivity) getContext();
                        if (productDetailActivity != null) {
                            productDetailActivity.button_click_PT("pause");
                        }
                    }

                    @Override
                    public void onAutoComplete(String s, Object... objects) {
                        LogUtil.e("播放完了");
                        // On completion the mute controls hide again, and the player leaves full
                        // screen if it is in it.
                        if (muteView != null) {
                            muteView.setVisibility(GONE);
                            muteWord.setVisibility(GONE);
                        }
                        if (checkNullVideoView() && !TextUtils.isEmpty(videoWrapper.getVideoView().getKey()) && getContext() != null) {
                            //播放结束后退出全屏
                            CustomManager.backFromWindowFull(getContext(), videoWrapper.getVideoView().getKey());
                        }
                    }

                    @Override
                    public void onReplay(String s, String s1, Object o) {

                    }
                })
                .setTagPosition(VIDEO_TAG_POSITION);

        videoWrapper = mVideoBuilder.setTAG(TAG).createView(true);
        return videoWrapper.getVideoView();

    }

    //切换静音
    public void togleMute() {
        // Reads the live mute state rather than isMute. Example: if the player is muted, the icon
        // becomes the voice icon, the label "声音", isMute becomes false and the player is unmuted;
        // the reverse happens when it is not muted. Nothing happens before the player and mute
        // button exist.
        if (videoWrapper == null) {
            return;
        }

        if (muteView != null) {
            boolean mute = CustomManager.isMute(videoWrapper.getVideoView().getKey());
            if (mute) {
                FrescoUtils.bindFrescoFromResource(muteView, R.drawable.shopping_icon_voice_3x);
            } else {
                FrescoUtils.bindFrescoFromResource(muteView, R.drawable.shopping_icon_mute_3x);
            }
            muteWord.setText(mute ? "声音" : "静音");

            isMute = !mute;
            CustomManager.toggleMute(videoWrapper.getVideoView().getKey(), isMute);
        }
    }


    private void playVideoWithUrl(String videoUrl) {
        if (checkNullVideoView()) {
            // Tells the listener CustomManager holds for this key that playback stopped, before
            // the URL is set again and playback started.
            GSYMediaPlayerListener gsyMediaPlayerListener = CustomManager.getCustomManager(videoWrapper.getVideoView().getKey()).listener();
            if (gsyMediaPlayerListener != null) {
                gsyMediaPlayerListener.onVideoStop();
            }
        }
        if (mVideoBuilder == null || videoWrapper == null) {
            return;
        }
        mVideoBuilder.setVideoUrl(videoUrl);
        videoWrapper.startVideoPlay();

    }

    private boolean checkNullVideoView() {
        // True only when the wrapper, its view and the inner player all exist; callers check it
        // before touching getVideoPlayer().
        if (videoWrapper == null || videoWrapper.getVideoView() == null || videoWrapper.getVideoView().getVideoPlayer() == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height is measured under the same
        // constraint as the width, giving a square area when the width is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * 延迟500ms后，未在播放时手动点击开始按钮
     */
    private void preformClickStartVideo() {
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread. The start button is clicked if the player is not
        // in a playing state or its current state equals 5.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNullVideoView()) {
                    //判断是否在播放中
                    if (!videoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || videoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5) {
                        //手动点击开始播放
                        videoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window runs the back-key logic, so the player is taken out of full screen or
        // paused and released.
        canBackPressed();
    }

    public void onPauseVideo() {
        if (videoWrapper == null) {
            return;
        }
        // Only pauses; the player stays registered under its key and can resume.
        CustomManager.onPause(videoWrapper.getVideoView().getKey());
    }

    public boolean canBackPressed() {
        // Returns false when the back press was used to leave full screen; otherwise pauses and
        // releases all videos under this key and returns true, as it also does when no player
        // exists or the release throws.
        if (checkNullVideoView() && !TextUtils.isEmpty(videoWrapper.getVideoView().getKey())) {
            try {
                if (getContext() != null && CustomManager.backFromWindowFull(getContext(), videoWrapper.getVideoView().getKey())) {
                    //返回键退出全屏
                    return false;
                } else {
                    LogUtil.e("ds释放了");
                    videoWrapper.getVideoView().getVideoPlayer().onVideoPause();
                    CustomManager.releaseAllVideos(videoWrapper.getVideoView().getKey());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void notifyDataSetChanged() {

    }

    /**
     * Serves the pre-built views by position instead of inflating; the views list must be at least
     * as long as the data list, because getCount uses the data size.
     */
    public static class ContainerAdapter extends PagerAdapter {

        private Context mContext;
        private final List<View> mViews;
        private final List<ShoppingVideoImage> mDatas;

        public ContainerAdapter(Context context, List<View> views, List<ShoppingVideoImage> dataList) {
            mDatas = dataList;
            mViews = views;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final ShoppingVideoImage data = mDatas.get(position);
            View view = mViews.get(position);
            // A page without sdv_image, such as the video layout, gets no image or click handler.
            SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sdv_image);
            if (simpleDraweeView != null && data != null) {
                simpleDraweeView.setImageURI(data.getResUrl());
                simpleDraweeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies every entry, video ones included, and opens the viewer at the
                        // first entry with the same resUrl; with duplicate URLs the first match
                        // wins, and 0 is the fallback.
                        if (!TextUtils.isEmpty(data.getResUrl())) {
                            //点击查看图片
                            ArrayList<ShoppingVideoImage> images = new ArrayList<>();
                            int currentImagePosition = 0;
                            for (int i = 0; i < mDatas.size(); i++) {
                                images.add(mDatas.get(i));
                            }

                            for (int i = 0; i < images.size(); i++) {
                                if (data.getResUrl().equals(images.get(i).getResUrl())) {
                                    currentImagePosition = i;
                                    break;
                                }
                            }

                            ShoppingLookPicturesActivity.startActivity(mContext, images, currentImagePosition);
                        }
                    }
                });
            }
            // The same view objects come back each time a page re-enters range; destroyItem
            // detaches them so they can be added again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }


}
