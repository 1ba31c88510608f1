/*
 * Drives a product detail screen: a header, a two-tab pager for detail and story content inside a
 * nested scroll view, and a bottom purchase bar whose content subclasses supply.
 * setContentViewBefore creates the presenter, registers on the event bus, reads the arguments,
 * builds the tab titles and requests details. initView then binds the views, installs the scroll
 * listener that fades the toolbar and makes the tabs stick, and sizes the pager 400 ms later.
 * Presenter callbacks store mProductData and call the abstract header and bottom hooks. Bus events
 * reload data, refresh the play icon or jump to the story tab.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.ToStoryEvent;
import com.ks.kaishustory.homepage.presenter.BaseProductDetailPresenter;
import com.ks.kaishustory.homepage.presenter.view.BaseProductDetailView;
import com.ks.kaishustory.homepage.ui.activity.VipGiftActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.adapter.SubAblumContainer;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.JudgeNestedScrollView;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.ProductIntroduceLayout;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.sobot.chat.utils.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProductDetailFragment extends AbstractFatherFragment implements BaseProductDetailView, View.OnClickListener {

    /**
     * Bundle key for the product id read in getIntentData; a missing or empty id makes onLoadData
     * close the host activity instead of requesting data.
     */
    public static final String PARAM_PRODUCT_ID = "good_p_id";

    /**
     * Created in findviewById with a 1000 ms span; onClick uses it to ignore repeated taps on the
     * entrance image within one second.
     */
    public FastClickChecker fastClickChecker;

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected NoScrollViewPager mViewPager;

    protected XTabLayout mTableLayout;
    protected View mLayoutTitle;
    protected XTabLayout mTableLayoutTitle;

    protected JudgeNestedScrollView mNestedScrollView;

    //顶部的图片
    protected LinearLayout mHeaderBgContainer;
    //顶部的所有区域 除去最上面的title
    protected LinearLayout mHeaderLinearLayout;
    //顶部滑动区域toolBar
    protected Toolbar mToolbar;
    //随听区域
    protected RelativeLayout mListendLayout;
    protected TextView mListendTv;
    protected TextView mLastDayTv;
    protected LinearLayout mLlPriceLayout;
    protected TextView mHuaPriceTv;
    //购买区域
    protected ImageView mIvBtnLeftIcon;
    protected TextView mPriceTv;
    protected TextView mTvMemberhuaPrice;
    protected LinearLayout mLayoutBuyState;
    protected TextView mBuyStateTv;
    public View mRlSpecialDetailLeftPrice;
    protected TextView mTvSpecialDetailLeftPrice;
    public TextView mTvSpecialDetailLeftRealPrice;

    protected LinearLayout mBottomeLayout;
    protected ImageView mIvTopGift;
    protected ImageView mIvShare;
    protected ImageView mIvPlayVideo;
    protected ImageView mIvLikeListen;
    protected ImageView mIvCastScreen;
    protected SimpleDraweeView mIvEdenEntrace;

    /**
     * Page fragments backing the pager; cleared in initFragments, and setDetailInfoData expects
     * the detail fragment at index 0.
     */
    protected ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels shared with the pager adapter; index 1 is rewritten with the story count and the
     * adapter is notified so both tab strips redraw.
     */
    protected ArrayList<String> mTitles = new ArrayList<>();
    protected MyPagerAdapter mMyPagerAdapter;
    /**
     * Unmodified base labels; refreshProductIntroduce rebuilds mTitles[1] from mTitleNames[1], so
     * repeated refreshes do not append the count twice.
     */
    protected String[] mTitleNames;

    protected ProductIntroduceLayout mIntroduceLayout;

    protected BaseProductDetailPresenter mPresenter;

    private static boolean isListenClickAndUnRefreshType;

    /**
     * Starts as the optional "detail_data" argument and is replaced on every refreshProductInfo;
     * the pricing layout methods dereference it directly, so call them only after data has
     * arrived.
     */
    protected CommonProductsBean mProductData;
    protected String mProductId;
    protected String mSourceCode;
    protected boolean isFromWeiKe, isFromVideo;
    protected boolean isCollections;
    protected boolean isNeedToMiddle;
    /**
     * Set only in refreshProductIntroduce when the product is givable; the scroll listener uses it
     * to show or hide the top gift icon, and the introduce layout uses it for its gift action.
     */
    protected boolean isCanGift = false;

    //tablayout需要吸顶的位置
    private int toolBarPositionY = 0;
    /**
     * Base translation for the header; while fading, the header is translated by mOffset minus the
     * clamped scroll.
     */
    private int mOffset = 0;
    private int mScrollY = 0;
    /**
     * Largest bottom edge seen so far for the header's visible rect; at scroll 0 a smaller bottom
     * means the header is still shifted and must be reset.
     */
    private int maxHeaderContainerBottom = 0;

    private View mTablayoutBg;

    private View mLayoutRoot;
    /**
     * While true, the unstuck branch of the scroll listener leaves the listen button's visibility
     * alone; the stuck branch clears it.
     */
    protected boolean hasFirstShowGuideDialog = false;
    private SimpleDraweeView advImageView;
    /**
     * When true, the scroll listener skips the toolbar fade and header translation, and the
     * hidden-header test no longer shows the listen button.
     */
    protected boolean isStickVideo = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_product_detail;
    }

    @Override
    protected void setContentViewBefore() {
        // Presenter and bus registration come first because onLoadData calls mPresenter, and the
        // titles are built before initView hands mTitles to the adapter.
        mPresenter = new BaseProductDetailPresenter(this, this);
        BusProvider.getInstance().register(this);
        getIntentData();
        initFragments();
        onLoadData();
    }

    protected void initFragments() {
        // Two tabs; when isFromWeiKe is set, only the second label is swapped.
        mTitleNames = new String[]{"详情", "故事"};
        if (isFromWeiKe) {
            mTitleNames[1] = "微课";
        }
        mFragments.clear();
        mTitles.clear();
        for (String name : mTitleNames) {
            mTitles.add(name);
        }
    }

    private void onLoadData() {
        // Without a product id nothing can be requested, so the host activity is finished instead.
        if (TextUtils.isEmpty(mProductId)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        mPresenter.getDetailData(mProductId);
    }

    public void getIntentData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mProductId = bundle.getString(PARAM_PRODUCT_ID);
            // Optional parcelable bean; it lets mProductData be non-null before the first request
            // returns.
            mProductData = bundle.getParcelable("detail_data");
            isNeedToMiddle = bundle.getBoolean("isNeedToMid");
            mSourceCode = bundle.getString("source_code");
        }
    }

    private void findviewById(View contentView) {
        mIvBack = contentView.findViewById(R.id.iv_back);
        mTvTitle = contentView.findViewById(R.id.bar_title_detais_pro_detail);
        mIvCastScreen = contentView.findViewById(R.id.ivNavCastScreen);
        mIvLikeListen = contentView.findViewById(R.id.iv_top_title_like);
        mIvTopGift = contentView.findViewById(R.id.iv_pop_gift);
        mIvShare = contentView.findViewById(R.id.view_share_pro_detail);
        mIvPlayVideo = contentView.findViewById(R.id.iv_title_icon);
        mNestedScrollView = contentView.findViewById(R.id.scrollView);
        mViewPager = contentView.findViewById(R.id.vhl_viewpager);
        mTableLayout = contentView.findViewById(R.id.tablayout);
        mLayoutTitle = contentView.findViewById(R.id.layout_title);
        mTableLayoutTitle = contentView.findViewById(R.id.tablayout_title);
        mTablayoutBg = contentView.findViewById(R.id.tablayout_bg);
        mHeaderBgContainer = contentView.findViewById(R.id.top_bg_container);
        mHeaderLinearLayout = contentView.findViewById(R.id.header_container);
        mToolbar = contentView.findViewById(R.id.toolbar);

        mListendLayout = contentView.findViewById(R.id.rl_detail_listened);
        mListendTv = contentView.findViewById(R.id.tv_listened_text);
        mLastDayTv = contentView.findViewById(R.id.tv_detail_listend_lastday);
        mLlPriceLayout = contentView.findViewById(R.id.ll_detail_left_price);
        mHuaPriceTv = contentView.findViewById(R.id.tv_detail_hua_price);
        // Strike-through for the original price; ANTI_ALIAS_FLAG is included because setFlags
        // replaces all existing paint flags.
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mLayoutBuyState = contentView.findViewById(R.id.layout_detail_buystate);
        mIvBtnLeftIcon = contentView.findViewById(R.id.iv_btn_left_icon);
        mPriceTv = contentView.findViewById(R.id.tv_detail_left_price);
        mTvMemberhuaPrice = contentView.findViewById(R.id.tv_member_hua_price);
        mTvMemberhuaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mBuyStateTv = contentView.findViewById(R.id.tv_detail_left_buystate);
        mRlSpecialDetailLeftPrice = contentView.findViewById(R.id.rl_special_detail_left_price);
        mTvSpecialDetailLeftPrice = contentView.findViewById(R.id.tv_special_detail_left_price);
        mTvSpecialDetailLeftRealPrice = contentView.findViewById(R.id.tv_special_detail_left_real_price);
        mTvSpecialDetailLeftRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mRlSpecialDetailLeftPrice.setOnClickListener(this);
        mBottomeLayout = contentView.findViewById(R.id.ll_detail_bottom);
        mLayoutRoot = contentView.findViewById(R.id.layout_root);
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setTimeSpan(1000);
        fastClickChecker.setView(new View[]{mIvEdenEntrace});
        mIvEdenEntrace = contentView.findViewById(R.id.iv_eden_entrance);
        mIvEdenEntrace.setOnClickListener(this);
        contentView.findViewById(R.id.tv_detail_listend_lastday).setVisibility(View.GONE);
        // Recomputes on every scroll event the sticky-tab state, the toolbar fade over the first
        // 240dp, and the icon set, which is white at the very top and dark elsewhere.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            int lastOffset = 0;
            // Fade range in pixels: title alpha and toolbar opacity go from 0 at scroll 0 to full
            // at h.
            int h = CommonUtils.dp2px(240);
            // Keeps only the RGB bits of white so a computed alpha byte can be OR'd into the top 8
            // bits.
            int colorWhite = ContextCompat.getColor(mContext, R.color.white) & 0x00ffffff;//去掉高位数字

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int yPosition[] = new int[2];
                // The tab strip's current screen Y; comparing it with toolBarPositionY tells
                // whether it has reached the title bar.
                mTableLayout.getLocationOnScreen(yPosition);
                Rect headerBgRect = new Rect();
                mHeaderBgContainer.getGlobalVisibleRect(headerBgRect);
                //处理顶部bar的显示与否
                int currentToolBarY = yPosition[1];
                maxHeaderContainerBottom = headerBgRect.bottom > maxHeaderContainerBottom ? headerBgRect.bottom
                        : maxHeaderContainerBottom;
                Log.e("NestedScroll", "HeaderBg: " + headerBgRect.bottom
                        + " yPosition "
                        + yPosition[1] + " toolBarPY "
                        + toolBarPositionY);
                //当前容器的滚动状态位于Bar下方时显示吸顶
                if (currentToolBarY - CommonUtils.dp2px(52) <= toolBarPositionY) {
                    //当容器头高度不可见或为音频产品时显示听课按钮
                    if ((!isStickVideo && headerBgRect.bottom <= 0) || (BaseProductDetailFragment.this instanceof AudioProductDetailFragment)) {
                        hasFirstShowGuideDialog = false;
                        mIvLikeListen.setVisibility((isFromWeiKe || isFromVideo) ? View.GONE : View.VISIBLE);
                    }
                    mNestedScrollView.setNeedScroll(false);
                } else {
                    mTablayoutBg.setVisibility(View.GONE);
                    mTableLayoutTitle.setVisibility(View.GONE);
                    if (!hasFirstShowGuideDialog) {
                        mIvLikeListen.setVisibility((isFromWeiKe || isFromVideo) ? View.GONE : View.INVISIBLE);
                    }
                    mNestedScrollView.setNeedScroll(true);
                }
                // Fading updates only while the previous scroll was below h, and scrollY is
                // clamped to h; e.g. at 3x density h=720px, and scrollY 360 gives title alpha 0.5,
                // toolbar alpha 255*360/720=127, and header translation mOffset-360.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    if (!isStickVideo) {
                        mLayoutTitle.setAlpha(mScrollY * 1f / h);
                        mToolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | colorWhite);
                        mHeaderBgContainer.setTranslationY(mOffset - mScrollY);
                    }
                    lastOffset = mOffset - mScrollY;

                }
                // At the top the white icon set is shown over the header image and the gift icon
                // is hidden; a header bottom below the largest seen means a leftover translation,
                // so it is reset together with the transparent toolbar.
                if (scrollY == 0) {
                    if (isCanGift) {
                        mIvTopGift.setVisibility(View.GONE);
                    }
                    mIvBack.setImageResource(R.drawable.title_back_white);
                    mIvShare.setImageResource(R.drawable.more_share_white);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
                    if (headerBgRect.bottom < maxHeaderContainerBottom) {
                        mHeaderBgContainer.setTranslationY(0);
                        mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    }
                    freshPlayingIcon();
                } else {
                    if (isCanGift) {
                        mIvTopGift.setVisibility(View.VISIBLE);
                    }
                    mIvBack.setImageResource(R.drawable.title_back);
                    mIvShare.setImageResource(R.drawable.more_share);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
                    freshPlayingIcon();
                }
                // Remembered for the next event's fade gate.
                lastScrollY = scrollY;
            }
        });
        // Initial state matches scroll position 0: hidden title, transparent toolbar.
        mLayoutTitle.setAlpha(0);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mIvShare.setOnClickListener(this);
    }

    @Override
    protected void initView(View contentView) {
        findviewById(contentView);
        initEvent();
        initHeaderContentView();
        // The adapter is reused when the view is recreated, since mFragments and mTitles outlive
        // the view.
        if (null == mMyPagerAdapter) {
            mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        }
        mViewPager.setAdapter(mMyPagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        // Both tab strips (the in-content one and the copy in the title bar) are bound to the same
        // pager, so the selection stays in sync when switching between them.
        mTableLayout.setupWithViewPager(mViewPager);
        mTableLayoutTitle.setupWithViewPager(mViewPager);
        // Delayed 400 ms so mLayoutRoot has a measured height by the time dealWithViewPager reads
        // it.
        mTableLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }

        }, 400);
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
    }

    protected void dealWithViewPager() {
        // Sets the pager height to root height minus the bottom space reserved per product type,
        // plus 1; e.g. root 2000px, audio at 3x density reserves 450px, so the height is 1551px.
        toolBarPositionY = StatusBarUtil.getStatusBarHeight(mContext) + CommonUtils.dp2px(50);
        ViewGroup.LayoutParams viewPagerParam = mViewPager.getLayoutParams();
        int windowHeight = mLayoutRoot.getHeight();
        int bottomHeight = 0;
        // Audio always reserves 150dp; video reserves 100dp only for a logged-in user who has
        // already bought it and 150dp otherwise; other subclasses reserve 0.
        if (this instanceof AudioProductDetailFragment) {
            bottomHeight = CommonUtils.dp2px(150);
        } else if (this instanceof VideoProductDetailFragment) {
            if (LoginController.isLogined()) {
                if (mProductData != null && mProductData.isAlreadybuyed()) {
                    bottomHeight = CommonUtils.dp2px(100);
                } else {
                    bottomHeight = CommonUtils.dp2px(150);
                }
            } else {
                bottomHeight = CommonUtils.dp2px(150);
            }
        }
        viewPagerParam.height = windowHeight - bottomHeight + 1;
        mViewPager.setLayoutParams(viewPagerParam);
    }

    /**
     * 处理数据请求成功后的操作
     *
     * @param detailBean
     * @param productData
     */
    @Override
    public void refreshProductInfo(NewProductDetailBean detailBean, CommonProductsBean productData) {
        // The presenter may call back after the activity is closing, so views are left untouched
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Stored first because updateHeaderInfo and refreshProductIntroduce both read
        // mProductData.
        mProductData = productData;
        updateHeaderInfo(detailBean, productData);
        //刷新tab title名称
        refreshProductIntroduce();
        if (null != mProductData) {
            updateCourseCount(mProductData.getTitlestorycount());
        }
    }

    /**
     * Subclass hook to fill the header from fresh detail and product data.
     */
    protected abstract void updateHeaderInfo(NewProductDetailBean detailBean, CommonProductsBean productData);

    /**
     * Subclass hook for the bottom purchase bar; called last in refreshProductIntroduce, after
     * isCanGift and the titles are updated.
     */
    protected abstract void refreshBottomLayout();

    /**
     * Subclass hook run in initView after the views are bound and before the adapter is attached.
     */
    protected abstract void initHeaderContentView();


    @Override
    public void setZeroItm() {
        // Skips setCurrentItem when page 0 is already shown.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * 滑动到ViewPager吸顶的位置
     */
    public void scrollContainerToMiddle() {
        // After 500 ms, stops any fling and scrolls so the pager top lands under the title bar:
        // pager top minus toolBarPositionY minus ad height, e.g. 1500-222-0 = 1278.
        mNestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fling(0);
                mNestedScrollView.smoothScrollTo(0, mViewPager.getTop() - toolBarPositionY - getAdHeight());
            }
        }, 500);
    }

    public void scrollContainerToSubAblumContainer(final SubAblumContainer mSubContainer) {
        mNestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fling(0);
                // Also subtracts the sub-album container height and 50 px, so that block stays
                // visible above the pager.
                mNestedScrollView.smoothScrollTo(0, mViewPager.getTop() - toolBarPositionY - mSubContainer.getHeight() - 50 - getAdHeight());
            }
        }, 500);
    }

    /**
     * Height taken by the banner view including 20dp of extra space; 0 when no banner has been
     * added.
     */
    private int getAdHeight() {
        if (advImageView != null) {
            return advImageView.getHeight() + CommonUtils.dp2px(20);
        }
        return 0;
    }

    @Override
    public void setExcatllyProduct(CommonProductsBean data) {

    }

    @Override
    public void setDetailInfoData(NewProductDetailBean detailBean) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Detail data goes only to the page at index 0, and only when it is a
        // NewDetailLeftFragment.
        Fragment targetFragment = mFragments.get(0);
        if (targetFragment != null && targetFragment instanceof NewDetailLeftFragment) {
            NewDetailLeftFragment leftFragment = (NewDetailLeftFragment) targetFragment;
            leftFragment.setDetailInfoData(detailBean, mSourceCode);
        }
    }

    /**
     * 动态更新课程数目tab标签
     *
     * @param courseCount
     */
    private void updateCourseCount(String courseCount) {
        if (!TextUtils.isEmpty(courseCount) &&
                ("null".equals(courseCount) && "0".equals(courseCount))) {
            String courseName = mTitles.get(1) + courseCount;
            mTitles.set(1, courseName);
            if (null != mMyPagerAdapter) {
                mMyPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 展示运营广告
     *
     * @param adBannerList
     */
    protected void showAdvertising(List<AdBanner> adBannerList) {
        // Only the first banner is used, and advImageView being non-null means later calls add no
        // second banner view.
        if (adBannerList == null || adBannerList.size() == 0 || mContext == null) {
            return;
        }
        AdBanner adBanner = adBannerList.get(0);
        if (adBanner != null && advImageView == null) {
            advImageView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.item_simpledraweeview, null);
            if (!android.text.TextUtils.isEmpty(adBanner.imgurl)) {
                advImageView.setImageURI(Uri.parse(adBanner.imgurl));
            }
            // A tap records analytics when product data exists, then navigates using the banner's
            // own target.
            advImageView.setOnClickListener(v -> {
                if (adBanner != null) {
                    JSONObject analysisData = getAnalysisData();
                    if (analysisData != null) {
                        AnalysisBehaviorPointRecoder.vip_story_ad_click(analysisData.toString(), mSourceCode);
                    }
                    KaishuJumpUtils.commonNormalSkip(mContext, adBanner, "vip-story");
                }
            });
            mHeaderLinearLayout.addView(advImageView);
        }
    }

    /**
     * Returns null when there is no product data or a put fails; callers then skip analytics.
     */
    public JSONObject getAnalysisData() {
        if (mProductData == null) return null;
        JSONObject analysisData = new JSONObject();
        try {
            analysisData.put("product_id", mProductData.getProductid() + "");
            analysisData.put("is_buyed", isAvailbaleMemberForProduct() ? "Y" : "N");
        } catch (Exception e) {
            analysisData = null;
        }
        return analysisData;
    }

    /**
     * 刷新tab标题、产品介绍与底部区域
     */
    protected void refreshProductIntroduce() {
        // A non-numeric or non-positive count yields no suffix: "12" gives label+"12", while "0"
        // or "abc" give the bare label.
        if (mProductData == null) return;
        int mStoryCount = 0;
        if (!TextUtils.isEmpty(mProductData.getTitlestorycount())) {
            try {
                mStoryCount = Integer.parseInt(mProductData.getTitlestorycount());
            } catch (Exception e) {
                mStoryCount = 0;
            }
        }
        String mStoryTitle = mTitleNames[1] + (mStoryCount > 0 ? mProductData.getTitlestorycount() : "");
        mTitles.set(1, mStoryTitle);
        if (null != mMyPagerAdapter) {
            mMyPagerAdapter.notifyDataSetChanged();
        }
        // Gifting is decided only when isgive is 1 and is off for VIP label types 4, 5 and 6;
        // otherwise isCanGift keeps its earlier value.
        if (mProductData.getIsgive() == 1) {
            isCanGift = mProductData.getVipLabelType() == 4
                    || mProductData.getVipLabelType() == 5
                    || mProductData.getVipLabelType() == 6 ? false : true;
        }
        if (mIntroduceLayout != null) {
            // The struck-through line price is hidden when the real price equals the shown price.
            mIntroduceLayout
                    .setProductName(mProductData.getProductname())
                    .setProductTag(mProductData.labelNames)
                    .setLinePriceVisibility(mProductData.getRealityprice() == mProductData.getShowprice() ? View.GONE : View.VISIBLE)
                    .setCanGiftAction(isCanGift)
                    .setMarginBottom(DeviceUtils.dp2px(20))
                    .build();
        }
        refreshBottomLayout();
    }

    /**
     * 免费
     */
    protected void setMemberFreeLayout() {
        // The year-member wording is used for WeiKe or video sources or VIP label 15; the original
        // price shows only when it differs from the real price.
        mBuyStateTv.setText(isFromWeiKe || isFromVideo || (mProductData.getVipLabel() == 15) ? R.string.str_free_for_year_member : R.string.str_free_for_member);
        mTvMemberhuaPrice.setVisibility(View.GONE);
        mLlPriceLayout.setVisibility(View.VISIBLE);
        mPriceTv.setText(getString(R.string.str_price_buyed, mProductData.getStringRealpriceWithoutYuan()));
        mHuaPriceTv.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
        if (mProductData.getRealityprice() == mProductData.getShowprice()) {
            mHuaPriceTv.setVisibility(View.GONE);
        } else {
            mHuaPriceTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 会员打折
     */
    protected void setMemberDiscountLayout() {
        // Members see the struck original price next to the member price with the regular price
        // block hidden; non-members see the reverse.
        String text = isFromWeiKe || isFromVideo || (mProductData.getVipLabel() == 15) ? getString(R.string.str_year_member_price, CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice())) : getString(R.string.str_member_price, CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice()));
        mBuyStateTv.setText(text);
        mTvMemberhuaPrice.setVisibility(isAvailbaleMemberForProduct() ? View.VISIBLE : View.GONE);
        mTvMemberhuaPrice.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
        mLlPriceLayout.setVisibility(isAvailbaleMemberForProduct() ? View.GONE : View.VISIBLE);
        mPriceTv.setText(getString(R.string.str_price_buyed, mProductData.getStringRealpriceWithoutYuan()));
        mHuaPriceTv.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
        if (mProductData.getRealityprice() == mProductData.getShowprice()) {
            mHuaPriceTv.setVisibility(View.GONE);
        } else {
            mHuaPriceTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 会员专属
     */
    protected void setMemberSpecialLayout() {
        // Width 0 with weight 2 gives the buy-state area a weighted share of its row, and both
        // price blocks are hidden.
        LinearLayout.LayoutParams buyStateParams = (LinearLayout.LayoutParams) mLayoutBuyState.getLayoutParams();
        if (null != buyStateParams) {
            buyStateParams.width = 0;
            buyStateParams.weight = 2;
        }
        String text = isFromWeiKe || isFromVideo || (mProductData.getVipLabel() == 15) ? getString(R.string.str_year_member_special_price, CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice())) : getString(R.string.str_member_special_price, CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice()));
        mBuyStateTv.setText(text);
        mTvMemberhuaPrice.setVisibility(View.GONE);
        mLlPriceLayout.setVisibility(View.GONE);
    }

    /**
     * Content types 4, 7, 11, 13 and VIP label 15 require MemberUtils.isRealMember; everything
     * else accepts isMemberAvailable; no product data means false.
     */
    protected boolean isAvailbaleMemberForProduct() {
        if (mProductData == null) return false;
        int mContentType = mProductData.getContenttype();
        if (mContentType == 4
                || mContentType == 7
                || mContentType == 11
                || mContentType == 13) {
            return MemberUtils.isRealMember();
        } else {
            if (mProductData.getVipLabel() == 15) {
                return MemberUtils.isRealMember();
            } else {
                return MemberUtils.isMemberAvailable();
            }
        }
    }

    /**
     * 赠送礼品
     */
    protected void giftFriend() {
        if (mProductData == null) {
            return;
        }

        // WeiKe sends only the product id; otherwise the name and bought flag are added. A
        // JSONException is only logged and the gift screen still opens.
        JSONObject sendGift = new JSONObject();
        try {
            sendGift.put("product_id", mProductData.getProductid());
            if (isFromWeiKe) {
                AnalysisBehaviorPointRecoder.mama_detail_send_gift(sendGift.toString(), mSourceCode);
            } else {
                String isBuy = isAvailbaleMemberForProduct() ? "Y" : "N";
                sendGift.put("product_name", mProductData.getProductname());
                sendGift.put("is_buyed", isBuy);
                AnalysisBehaviorPointRecoder.vip_story_send_gift(sendGift.toString(), mSourceCode);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VipGiftActivity.startActivityWithData(mContext, mProductData);
    }

    protected void displayBottomPlayBar(boolean isDisplay) {
        // Forwards only when the host is VipProductDetailActivity_N; otherwise does nothing.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof VipProductDetailActivity_N) {
            ((VipProductDetailActivity_N) activity).displayBottomPlayBar(isDisplay);
        }
    }

    /**
     * Login state changes the video pager height and product state, so the pager is re-measured
     * and details reloaded.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        refreshViewPagerHeight();
        mPresenter.getDetailData(mProductId);
    }

    protected void refreshViewPagerHeight() {
        if (mViewPager != null) {
            // Same 400 ms delay as initView, so the root is laid out before it is measured.
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealWithViewPager();
                }
            }, 400);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    /**
     * On the story tab it only scrolls; otherwise it switches to page 1, first scrolling for
     * content types 2, 4 and 13.
     */
    @Subscribe
    public void onClickToStory(ToStoryEvent event) {
        if (event == null) {
            return;
        }
        if (mViewPager.getCurrentItem() == 1) {
            scrollContainerToMiddle();
        } else {
            if (mProductData.getContenttype() == 2 ||
                    mProductData.getContenttype() == 4
                    || mProductData.getContenttype() == 13) {
                scrollContainerToMiddle();
            }
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the host activity. The entrance tap is throttled and logged; a logged-in
        // user gets a loading dialog and paused audio (errors ignored) before routing, otherwise
        // the phone login route opens.
        if (v.getId() == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.iv_eden_entrance) {
            if (!fastClickChecker.isFastClick(mIvEdenEntrace)) {
                AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "to_answer", "to_anwer", mSourceCode);
                if (mContext != null && LoginController.isLogined()) {
                    LoadingDialogUtil.get().showLoadingDialog(mContext);
                    try {
                        MusicServiceUtil.pausePlay(mContext);//点击入口时暂停音频播放
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    KsRouterHelper.cocos(1);
                } else {
                    KsRouterHelper.loginByPhone(0);
                }
            }
        }
    }

    /**
     * Unregisters from the bus, pairing the register in setContentViewBefore, so events stop
     * reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * 刷新顶部tab标签栏中播放状态
     */
    protected void freshPlayingIcon() {
        // Assumes the host is VipProductDetailActivity_N, which owns the playing icon.
        if (getActivity() != null) {
            ((VipProductDetailActivity_N) getActivity()).freshAudioPlayingIcon();
        }
    }
}
