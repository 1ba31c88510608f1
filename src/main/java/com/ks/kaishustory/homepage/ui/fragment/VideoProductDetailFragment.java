/*
 * Shows a product detail page whose header is a video player, with a details tab and a course
 * video list tab under it. initView sizes the header to a 1920:1080 frame from the screen width,
 * and initHeaderContentView builds the player and the like/gift layout once. onClick routes taps
 * to liking, gifting, buying, trial viewing, casting and scroll-to-top-with-autoplay.
 * refreshBottomLayout picks the bottom purchase bar from sell way, member status and VIP label
 * type, and onEventPayOk marks the product bought and refreshes both tabs. Player callbacks keep
 * the isPlayVideo/isStickVideo flags that feed analytics, while canBackPressed and onPause handle
 * fullscreen exit, release and pausing.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.ProductIntroduceLayout;
import com.ks.kaishustory.view.VideoHeaderView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情视频页
 * 头部展示==>视频
 */

public class VideoProductDetailFragment extends BaseProductDetailFragment {

    /**
     * First tab; created once in initFragments, then told to scroll to the top and to refresh
     * after a purchase.
     */
    private NewDetailLeftFragment mContentDescFragment;
    /**
     * Built once from mVideoBuilder; its view sits in mHeaderBgContainer and is the player that
     * casting, autoplay, back handling and onPause act on.
     */
    private HeaderVideoWrapper mVideoWrapper;
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    /**
     * Holds the playback position captured in canBackPressed just before all videos are released.
     */
    private int mCurrentPositionWhenPlaying;
    private final String TAG = "VideoProductDetailFragment";
    /**
     * True from prepare or resume until stop or completion; sendAnalysis reports it as "play" or
     * "pause".
     */
    private boolean isPlayVideo;
    private final int VIDEO_TAG_POSITION = 111;

    /**
     * Second tab (page 1). updateHeaderInfo calls onRefresh on it without a null check, so
     * initFragments must run before header data arrives.
     */
    private ProductDetailVideoListFragment mVideoListFragment;

    @Override
    protected void setContentViewBefore() {
        // The ViewPager is moved to page 1, the course tab, by refreshBottomLayout,
        // tryToViewFreeVideo and onEventPayOk.
        mTitleNames = new String[]{"详情", "课程"};
        isFromVideo = true;
        // Runs before super so the hosting activity's bar is switched off before this page's
        // content view is set up.
        hideBottomBar();
        super.setContentViewBefore();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        if (mProductData != null) {
            // Logged only when the intent carried a product, since the call reads its id and
            // bought state.
            AnalysisBehaviorPointRecoder.mama_detail_show(mProductData.getProductid(), mProductData.isAlreadybuyed(),
                    mSourceCode, isAvailbaleMemberForProduct());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //控制头部Layout 高宽
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) mHeaderBgContainer.getLayoutParams();
        FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) mHeaderLinearLayout.getLayoutParams();
        // Example: a 1080 px wide screen gives (int)(1080*1080/1920 + 0.5) = (int)608.0 = 608 px.
        // The header gets that height, and the content layout gets the same top margin so it
        // starts just below the video.
        float screenPicWidth = CommonUtils.getScreenW() * 1.0f;
        //宽高比设置 总高=小高+播放控制器==>这里重新设置即可。
        int realHeight = (int) (1080 * screenPicWidth / 1920 + 0.5);//不管什么情况下 设为 1920*1080
        if (headerLayoutParams != null) {
            headerLayoutParams.height = realHeight;
        }
        if (linearLayoutParams != null) {
            linearLayoutParams.topMargin = realHeight;
        }
    }

    @Override
    protected void initHeaderContentView() {
        //1.header
        mIvShare.setVisibility(View.GONE);
        mIvCastScreen.setVisibility(View.VISIBLE);
        mIvPlayVideo.setImageResource(R.drawable.ic_vipdetail_listen);
        mIvPlayVideo.setVisibility(View.VISIBLE);
        mTvTitle.setText("立即播放");
        //---点击时间处理。
        mIvTopGift.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        mIvCastScreen.setOnClickListener(this);
        mLayoutBuyState.setOnClickListener(this);
        mLlPriceLayout.setOnClickListener(this);
        mListendLayout.setOnClickListener(this);
        // Guarded so a repeated call does not add a second player view to the header container.
        if (mVideoBuilder == null) {
            mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                    .setContext(mContext)
                    .setReplyEnable(false)
                    .enableLandscapeCastScreen(true)
                    .setTAG(TAG)
                    .setGsySampleCallBack(new MyGsySampleCallBack())
                    .setTagPosition(VIDEO_TAG_POSITION);
            mVideoWrapper = mVideoBuilder.createView();
            mHeaderBgContainer.addView(mVideoWrapper.getVideoView());
        }
        // Same guard for the introduce layout. Clicks on like and gift inside it come back to
        // onClick here.
        if (mIntroduceLayout == null) {
            mIntroduceLayout = new ProductIntroduceLayout(mContext, 1);
            LinearLayout.LayoutParams tempLineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tempLineParam.setMargins(0, 0, 0, DeviceUtils.dp2px(1));
            mIntroduceLayout.setLikeClickListener(this).setGiftClickListener(this);
            mIntroduceLayout.setLayoutParams(tempLineParam);
            mHeaderLinearLayout.addView(mIntroduceLayout);
        }
    }

    @Override
    protected void updateHeaderInfo(NewProductDetailBean mNewProductData, CommonProductsBean mProductData) {
        // The parameter mProductData shadows the field of the same name. A play count of "1000"
        // becomes "1000次播放", and an empty count shows no text.
        if (mVideoBuilder != null) {
            //头部信息设置
            String playCountTxt = TextUtils.isEmpty(mProductData.getPlaycounttxt()) ? "" : mProductData.getPlaycounttxt() + "次播放";
            mVideoBuilder.setCoverImageUrl(mProductData.getCoverurlnew())
                    .setVideoUrl(mProductData.getCovervideourl())
                    .setPlayerText(playCountTxt)
                    .showVideoView();
        }
        // Runs even when the builder is null, so the course list reloads on every header update.
        mVideoListFragment.onRefresh(true);
    }

    @Override
    protected void initFragments() {
        super.initFragments();
        if (mContentDescFragment == null) {
            Bundle bundle = new Bundle();
            // The details tab gets only the product id and type 0, while the list tab below gets
            // the whole product bean.
            bundle.putString("good_p_id", mProductId);
            mContentDescFragment = new NewDetailLeftFragment();
            bundle.putInt("product_type", 0);
            mContentDescFragment.setArguments(bundle);
            mFragments.add(mContentDescFragment);
        }
        if (mVideoListFragment == null) {
            mVideoListFragment = new ProductDetailVideoListFragment();
            Bundle videoBundle = new Bundle();
            //透传过去
            videoBundle.putParcelable("vipdetaildata", mProductData);
            videoBundle.putString("source_code", mSourceCode);
            mVideoListFragment.setArguments(videoBundle);
            mFragments.add(mVideoListFragment);
        }
    }

    @Override
    public void setExcatllyProduct(CommonProductsBean productData) {
        // A chosen product is forwarded only to the course list; the header is not changed.
        if (mVideoListFragment != null) {
            mVideoListFragment.setExcatllyProduct(productData);
        }
    }

    @Override
    public void refreshLikeData() {
        if (mProductData == null) return;
        // Reads the local favourite cache. isCollections then decides whether a like tap sends
        // like or unlike.
        isCollections = FavorProductCacheUtil.containInFavorProductList(mProductData.getProductid());//是否喜欢
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(isCollections ? R.drawable.select_liked : R.drawable.select_unlike)).setListenLikeText("喜欢").build();
    }


    @Override
    public void toLikeSuccess() {
        isCollections = true;
        ToastUtil.showMessage("已添加到我喜欢的");
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(R.drawable.select_liked)).setListenLikeText("喜欢").build();
    }

    @Override
    public void toUnLikeSuccess() {
        isCollections = false;
        ToastUtil.showMessage("已取消喜欢");
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(R.drawable.select_unlike)).setListenLikeText("喜欢").build();
    }

    @Override
    protected void refreshBottomLayout() {
        if (mProductData == null) return;

        // The label type picks the bar only when sellway is 1. Example: a member with label 2 gets
        // the discount layout. A non-member with label 4 gets the free-for-year-member text plus
        // the original price, and the price button is hidden. A non-member with an unlisted label
        // such as 0 falls to the discount layout.
        int members = mProductData.getVipLabelType();
        if (mProductData.getSellway() == 1) {
            if (mProductData.isAvailableViewProduct()) {//所有用户能观看。
                // A product anyone may view opens the course tab at once, and may show the member
                // toast.
                mViewPager.setCurrentItem(1);
                showMemberToast();
            } else if (isAvailbaleMemberForProduct()) {//会员
                switch (members) {
                    case 2:
                    case 3:
                        setMemberDiscountLayout();
                        break;
                    case 5:
                    case 6:
                        setMemberSpecialLayout();
                        break;
                    default:
                        break;
                }
            } else {//非会员
                switch (members) {
                    case 1:
                        setMemberFreeLayout();
                        break;
                    case 4:
                        mBuyStateTv.setText(R.string.str_free_for_year_member);
                        mTvMemberhuaPrice.setVisibility(View.VISIBLE);
                        String originStr = KaishuApplication.getContext().getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan());
                        mTvMemberhuaPrice.setText(originStr);
                        mLlPriceLayout.setVisibility(View.GONE);
                        break;
                    case 5:
                    case 6:
                        setMemberSpecialLayout();
                        break;
                    default:
                        setMemberDiscountLayout();
                        break;
                }
            }
        }

        // This runs for every sell way, so the bar is hidden for any viewable product even when
        // the switch above was skipped.
        if (mProductData.isAvailableViewProduct()) {//展示 或隐藏
            mBottomeLayout.setVisibility(View.GONE);
        } else {
            mBottomeLayout.setVisibility(View.VISIBLE);
        }
        // The product is stored on the buy button view so it can be read back from the view later.
        mBuyStateTv.setTag(mProductData);
        //试听。
        if (mProductData.getAuditicount() > 0) {
            mListendTv.setText("试看");
        } else {
            mListendTv.setText("查看");
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ivNavCastScreen) {//导航投屏
            //头部视频存在时才能触发
            if (checkNullVideoView()) {
                try {
                    if (mProductData != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("product_id", mProductData.getProductid());
                        if (mProductData.getStory_info() != null) {
                            obj.put("story_id", mProductData.getStory_info().getStoryid());
                        }
                        AnalysisBehaviorPointRecoder.mama_detail_projection(obj.toString(), mSourceCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //设备
                MultiSampleVideo multiSampleVideo = (MultiSampleVideo) mVideoWrapper.getVideoView().getVideoPlayer();
                //弹出publicDevice dialog
                multiSampleVideo.showTVDeviceListDialog();
            }
        } else if (view.getId() == R.id.ll_pp_top_likelayout) {//喜欢
            if (!LoginController.isLogined()) {
                // Logged-out users are sent to phone login and nothing is liked.
                KsRouterHelper.loginByPhone(3);
            } else {
                String userId = LoginController.getMasterUserId();
                // Without a user id or product, neither like nor unlike can be sent.
                if (TextUtils.isEmpty(userId) || mProductData == null)
                    return;
                if (!isCollections) {//喜欢
                    mPresenter.toLike(userId, String.valueOf(mProductData.getProductid()));
                } else {//取消喜欢
                    mPresenter.toUnLike(userId, String.valueOf(mProductData.getProductid()));
                }
            }
        } else if (view.getId() == R.id.iv_pop_gift || view.getId() == R.id.tv_pp_top_giftlayout) {
            // 礼物
            giftFriend();
        } else if (view.getId() == R.id.layout_detail_buystate) {
            //会员 购买
            buyCourseForMember();
        } else if (view.getId() == R.id.ll_detail_left_price) {
            //普通用户购买
            buyCourseWithShowPrice();
        } else if (view.getId() == R.id.rl_detail_listened) {//试听
            tryToViewFreeVideo();
        } else if (view.getId() == R.id.layout_title) {//回到顶部===>需要自动播放
            // After 300 ms the page flings and scrolls to the top and both tabs scroll up.
            // preformClickStartVideo then waits another 500 ms, so the start click lands about 800
            // ms after the tap.
            mTvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNestedScrollView.fling(0);
                    mNestedScrollView.smoothScrollTo(0, 0);
                    if (mContentDescFragment != null) {
                        mContentDescFragment.smoothScrollToPosition();
                    }
                    if (mVideoListFragment != null) {
                        mVideoListFragment.smoothScrollToPosition();
                    }
                    //未播放或已暂停时自动触发一次点击播放。
                    preformClickStartVideo();
                }
            }, 300);
        }
    }


    private void preformClickStartVideo() {
        mTvTitle.postDelayed((new Runnable() {
            @Override
            public void run() {
                // 状态 5 为暂停
                if (checkNullVideoView() && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
                    mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
                }
            }
        }), 500);
    }

    /**
     * 试听开始
     */

    private void tryToViewFreeVideo() {
        if (mProductData == null) return;
        // Read before logging so the tab switch below is skipped when the course tab is already
        // showing.
        int currentItem = mViewPager.getCurrentItem();

        JSONObject obj = new JSONObject();
        try {
            obj.put("product_id", mProductData.getProductid());
            obj.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
            AnalysisBehaviorPointRecoder.mama_detail_audition_all(obj.toString(), mSourceCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (currentItem != 1) {
            // With no list fragment the pager stays where it is, though the audition event has
            // already been logged.
            if (mVideoListFragment == null) {
                return;
            }
            mViewPager.setCurrentItem(1);
        }
    }


    /***
     * 购买课程
     */
    private void buyCourseWithShowPrice() {
        if (mProductData == null) return;
        // Logged before the login check, so taps by logged-out users are counted too.
        AnalysisBehaviorPointRecoder.mama_detail_buy(mProductData.getProductid(), mSourceCode, mProductData.isAlreadybuyed(), MemberUtils.isAvailableYearMember());

        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        String sourceCode = mSourceCode;
        if (TextUtils.isEmpty(sourceCode)) {
            // An empty source code falls back to "parenting-classes" before it is stored on the
            // product for the payment flow.
            sourceCode = "parenting-classes";
        }
        mProductData.setSourceCode(sourceCode);
        KsPayManager.getKsPayManager().payForProductBuy(getActivity(), mProductData, 0);
    }

    /***
     * 会员->购买课程
     */
    private void buyCourseForMember() {
        if (mProductData == null) return;
        // Unlike buyCourseWithShowPrice, the login check comes before the analytics call here, so
        // only logged-in taps are logged.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        String sourceCode = mSourceCode;
        if (TextUtils.isEmpty(sourceCode)) {
            sourceCode = "parenting-classes";
        }

        AnalysisBehaviorPointRecoder.mama_detail_buy_vip(mProductData.getProductid(), sourceCode, mProductData.isAlreadybuyed(), MemberUtils.isAvailableYearMember());

        if (isAvailbaleMemberForProduct()) {
            //不是免费
            if (mProductData.getVipLabelType() != 0 && mProductData.getVipLabelType() != 1 && mProductData.getVipLabelType() != 4 && getActivity() != null) {
                mProductData.setSourceCode(sourceCode);
                KsPayManager.getKsPayManager().payForProductBuy(getActivity(), mProductData, 0);
            }
        } else {//解锁ing/未解锁
            // Non-members are sent to the membership page instead of paying for the course.
            KsRouterHelper.openMember("parenting-classes");
        }
    }

    //检查头部视频播放器是否为空
    private boolean checkNullVideoView() {
        // All three levels can be null: the wrapper before initHeaderContentView, and the view or
        // player inside it.
        return mVideoWrapper != null && mVideoWrapper.getVideoView() != null && mVideoWrapper.getVideoView().getVideoPlayer() != null;
    }

    @Override
    public void initppRecycleView(WrapProduct headerWrapProduct) {

    }

    @Override
    public void onGetHasPreMemeberInfo(ProductPreBuyInfo mPpBuyInfo) {
    }

    @Override
    public void updateProductData(CommonProductsBean commonProductsBean) {
    }


    /**
     * 支付成功_回调
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent pe) {
        if (mProductData == null)
            return;
        // Events whose orderNo is "222" are ignored.
        if ("222".equals(pe.orderNo)) {
            return;
        }
        List<Integer> productids = pe.productids;
        // Only the first product id is compared below. A null or empty list stops all refreshing.
        if (productids == null || productids.size() == 0) return;
        refreshViewPagerHeight();
        if (mProductData.getProductid() == productids.get(0)) {
            mProductData.setAlreadybuy(1);
            // For content types 2 and 4 the embedded story is marked bought as well, so the
            // story's own state agrees with the product.
            int contentType = mProductData.getContenttype();
            if (contentType == 2 || contentType == 4) {//故事
                StoryBean mSubStory = mProductData.getStory_info();
                if (mSubStory != null) {
                    mSubStory.setAlreadybuy(1);
                }
            }
        }
        //--更新界面指示
        setExcatllyProduct(mProductData);
        mViewPager.setCurrentItem(1);
        //-------------购买成功。
        refreshProductIntroduce();
        //如果购买成功&列表加载完成===>需要刷新列表
        int contentType = mProductData.getContenttype();
        // Content types 2 and 4 skip the course list reload. Every other type reloads it.
        if (contentType != 2 && contentType != 4) {
            if (mVideoListFragment != null) {
                mVideoListFragment.onRefresh(true);
            }
        }

        //广播==>课程简介Fragment 数据刷新
        if (mContentDescFragment != null) {
            mContentDescFragment.onPlaybackStatusChanged();
        }
    }

    private void showMemberToast() {
        if (mViewPager == null) return;
        // The toast is shown only to members who have not bought a product labelled 1 or 4. It is
        // posted 300 ms later, after the tab switch in refreshBottomLayout.
        if (isAvailbaleMemberForProduct() && mProductData != null && (mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4) && !mProductData.isAlreadybuyed()) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showMemberToast("凯叔会员，尽享畅听");
                }
            }, 300);
        }
    }


    /**
     * Player callbacks that keep the play flags current and report fullscreen and casting
     * analytics.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            isPlayVideo = true;
            isStickVideo = true;
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            sendAnalysis(false);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
            //全屏按钮
            sendAnalysis(true);
        }

        /**
         * The type field is the play state when fullscreen changes. Any exception, including a
         * missing product, is caught and the event is dropped.
         */
        private void sendAnalysis(boolean isFullScreen) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("product_id", mProductData.getProductid());
                obj.put("type", isPlayVideo ? "play" : "pause");
                obj.put("is_full_screen", isFullScreen ? "Y" : "N");
                if (mProductData.getStory_info() != null) {
                    obj.put("story_id", mProductData.getStory_info().getStoryid());
                }
                AnalysisBehaviorPointRecoder.mama_detail_full_screen(obj.toString(), mSourceCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCastScreen(String url, Object... objects) {
            // The nav cast icon switches to its active image while casting, and onCastScreenEnd
            // switches it back.
            if (mIvCastScreen != null) {
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
            }

            if (mProductData != null && mProductData.getStory_info() != null) {
                AnalysisBehaviorPointRecoder.parentingClassesProjection(mProductData.getProductid(), mProductData.getStory_info().getStoryid());
            }
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {
            if (mIvCastScreen != null) {
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
            }
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
            //点击停止
            isPlayVideo = false;
            isStickVideo = false;
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            //重新点击播放
            isPlayVideo = true;
            isStickVideo = true;
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            //播放结束
            isPlayVideo = false;
        }
    }

    /**
     * 全屏时先退出全屏，否则释放视频
     *
     * @return 是否可以返回
     */
    public boolean canBackPressed() {
        if (mVideoWrapper != null) {
            VideoHeaderView videoView = mVideoWrapper.getVideoView();
            // With no player view or an empty key there is nothing to exit or release, so back may
            // proceed.
            if (videoView == null || TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) {
                return true;
            }

            try {
                //判断是否全屏
                if (getContext() != null && CustomManager.backFromWindowFull(getContext(), videoView.getKey())) {
                    return false;
                }
                //非全屏 保留上次播放的window数据
                if (videoView.getVideoPlayer() != null) {
                    // Read before releaseAllVideos, since the position is lost once the player is
                    // released.
                    mCurrentPositionWhenPlaying = videoView.getVideoPlayer().getCurrentPositionWhenPlaying();
                }
                //释放所有视频。
                CustomManager.releaseAllVideos(videoView.getKey());
            } catch (Exception e) {
                // Errors during exit or release are swallowed, and back still proceeds.
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * 隐藏底部
     */

    private void hideBottomBar() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof VipProductDetailActivity_N) {
            ((VipProductDetailActivity_N) activity).switchBottomBar(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only a playing header video is paused, through the listener its manager holds under the
        // view's key.
        if (checkNullVideoView() && mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()) {
            GSYMediaPlayerListener playerListener = CustomManager.getCustomManager(mVideoWrapper.getVideoView().getKey()).listener();
            if (playerListener != null) {
                playerListener.onVideoPause();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
