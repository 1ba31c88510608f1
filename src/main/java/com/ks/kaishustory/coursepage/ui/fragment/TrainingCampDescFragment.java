/*
 * Builds and drives the description page of a training camp: a scrolling header of content blocks
 * (rich text, teacher, image, trial video) followed by a paged list of selected student works. It
 * also shows a bottom purchase bar whose buttons and texts depend on purchase state, membership
 * and the product's vip label type. A presenter fetches the works list and calls back into
 * refreshData, refreshLoadListData and loadNextPageFailed. Works are held back until a rich-text
 * block reports it has finished loading. A nested scroll listener fades in a two-tab title bar,
 * moves the cover image and keeps the selected tab in step with the scroll position. Measured top
 * offsets are shared between the tab clicks, the scroll listener and the jump to the trial video.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampObjData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressVerifyActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.adapter.CampDescMutiListAdapter;
import com.ks.kaishustory.coursepage.widgets.TagContainerLayout;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.JudgeNestedScrollView;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 训练营详情页的课程简介和学员作品
 */
public class TrainingCampDescFragment extends AbstractFatherFragment implements OnItemVideoPreparedListener, BaseQuickAdapter.RequestLoadMoreListener, TrainingCampContract.CampDescView, View.OnClickListener {

    /**
     * Play tag given to the trial video player so the shared video manager can tell this page's
     * player apart.
     */
    public static final String PLAYTAG = "TrainingCampDescFragment";

    /**
     * Fee type passed to the pay manager for both the full-price purchase and the member-price
     * purchase.
     */
    private final int FEETYPE_CHARGE = 1;

    /**
     * Detail bean read from the fragment arguments; every header block and the purchase bar are
     * built from it.
     */
    private TrainingCampDetailBean mCampDetailBean;
    /**
     * Created in setContentViewBefore, so it exists before initView or initData can ask for
     * comments.
     */
    private TrainingCampContract.Presenter mPresenter;
    private CampDescMutiListAdapter mAdapter;
    //界面数据
    private TranslateDraweeView mIvProductBg;
    private TextView mTvProductName;
    private ImageView mLeftIv;
    private TextView mLeftText, mTvBuyState, mTvMemberHuaPrice, mRealPriceTv, mHuaPriceTv;
    private JudgeNestedScrollView mNestedScrollView;
    private LinearLayout mLayoutHeaderContainer;
    private RecyclerView mRecyclerView;
    private MultiSampleVideo mGsyVideoPlayer;
    private Toolbar mToolBar;
    private View mBottomLayout;
    /**
     * Three clickable areas of the bottom bar: trial entry, full-price block and main buy button;
     * onClick dispatches on their ids.
     */
    private View mLayoutListened, mLayoutDetailPrice, mLayoutDetailBuystate;
    private ImageView mIvBtnLeftIcon;
    private View mVipTipLayout;
    private View mLayoutRoot;
    private XTabLayout mTablayout;
    private XTabLayout.Tab mCourseTab, mCommentTab;
    /**
     * Layout blocks kept so initFloorView and inflateVideoView can look up an item's index as the
     * video play position.
     */
    private List<TrainingCampDetailBean.CampLayoutListBean> mLayoutDatas;
    private View mLine;
    /**
     * Key of the prepared video; onBackPressed needs it to leave fullscreen, and an empty key
     * means there is nothing to leave.
     */
    private String mVideoKey;
    /**
     * Works list that arrived before any rich-text block finished loading; onPageFinished hands it
     * to the adapter later.
     */
    private List<MultiXLYDescTabItem> mMateriaItems;

    //是不是从试听过来的
    private boolean isToFreelook;
    private int mPageNo = 1;//评论列表页码
    private int mCurrentPosition;//记录当前滑动的模块 0为课程简介  1为学员作品
    /**
     * Set from each presenter result; onLoadMoreRequested only requests another page while it is
     * true.
     */
    private boolean bCanLoadMore;
    /**
     * 1 when the camp has a free video; setHasFreeVideoLayout shows the trial entry only for that
     * value.
     */
    private int mHasFreeVideo;//是否有免费试听
    /**
     * Set just before the scroll listener selects a tab itself, so onTabSelected skips its own
     * scroll and does not fight the user's scroll.
     */
    private boolean isScrolled;

    private View mLayoutTip;
    private TextView tvTipMessage, btnTip;
    private CampProductInfoData mProductInfo;
    /**
     * Tip text and button text for the header banner, filled by refreshDetailData and shown by
     * refreshTopTipMessage.
     */
    private CampProductInfoData.MemberTipBean mMemberTip;

    private int mCampId;
    /**
     * Screen y of the product title, measured 500 ms after the blocks are added; the course tab
     * scrolls back to it.
     */
    private int mFirstTop;//课程简介的滚动位置
    /**
     * Screen y of the list minus 150, measured lazily by the scroll listener while it is 0;
     * resetting it to 0 forces a new measurement.
     */
    private int mRecycleTop;//recyclerview 距离父容器top
    /**
     * Screen y of the trial video, recorded once while it is still 0; scrollToFreeLook aims 100 dp
     * above it.
     */
    private int mVideoTop;
    /**
     * Number of rich-text blocks added; when it is 0 no page-finished event will come, so the
     * delayed measurement runs the completion step itself.
     */
    private int mWebCount;
    private int mScrollY;
    /**
     * Base translation for the cover image; the scroll listener sets the image's translationY to
     * this value minus the clamped scroll.
     */
    private int mOffset;


    @Override
    protected int getLayoutId() {
        return R.layout.training_camp_desc_n;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The presenter keeps a reference to this view and calls it back with comment pages.
        mPresenter = new TrainingCampPresenter(this);
    }

    @Override
    protected void initView(View view) {
        mIvProductBg = view.findViewById(R.id.vip_detail_top_iv);
        mNestedScrollView = view.findViewById(R.id.scrollView);
        mLayoutHeaderContainer = view.findViewById(R.id.header_container);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mToolBar = view.findViewById(R.id.toolbar);
        // Title bar starts hidden and fully transparent; it becomes visible only if a comment
        // block exists and fades in on scroll.
        mToolBar.setVisibility(View.GONE);
        mToolBar.setAlpha(0.0f);
        mLayoutRoot = view.findViewById(R.id.layout_root);
        mTablayout = view.findViewById(R.id.tablayout_title);
        mLeftText = view.findViewById(R.id.tv_listened_text);
        mLeftIv = view.findViewById(R.id.iv_left_icon);
        mBottomLayout = view.findViewById(R.id.xly_detail_bottom_layout);
        mTvBuyState = view.findViewById(R.id.tv_detail_left_buystate);
        mIvBtnLeftIcon = view.findViewById(R.id.iv_btn_left_icon);
        mTvMemberHuaPrice = view.findViewById(R.id.tv_member_hua_price);
        // Strike-through flag for the member view of the original price; the flags are set
        // directly, so other paint flags are replaced by these two.
        mTvMemberHuaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mLayoutDetailPrice = view.findViewById(R.id.ll_detail_left_price);
        mLayoutDetailPrice.setOnClickListener(this);
        mLayoutListened = view.findViewById(R.id.rl_detail_listened);
        mLayoutListened.setOnClickListener(this);
        mLayoutDetailBuystate = view.findViewById(R.id.layout_detail_buystate);
        mLayoutDetailBuystate.setOnClickListener(this);
        mRealPriceTv = view.findViewById(R.id.tv_detail_left_price);
        mHuaPriceTv = view.findViewById(R.id.tv_detail_hua_price);
        // Same strike-through paint for the crossed-out original price next to the real price.
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The list size does not depend on its items, and dealWithRecyclerView sets its height
        // explicitly.
        mRecyclerView.setHasFixedSize(true);
        mVipTipLayout = view.findViewById(R.id.constraint_vip_tip);

        mCourseTab = mTablayout.newTab().setText("课程简介");
        mCommentTab = mTablayout.newTab().setText("学员作品");
        setTabLayoutTextSize(mCourseTab);
        setTabLayoutTextSize(mCommentTab);
        // Course tab is selected first, and tab labels start at alpha 0 so they appear only as the
        // page scrolls.
        mTablayout.addTab(mCourseTab, true);
        mTablayout.addTab(mCommentTab, false);
        setTabLayoutTextAlpha(0.0f);
        FragmentActivity activity = getActivity();
        // Parent activity title is switched to its initial state; the scroll listener switches it
        // again on every scroll.
        if (activity != null && activity instanceof TrainingCampDetailActivity) {
            ((TrainingCampDetailActivity) activity).switchTitle(false);
        }
        // Listeners are wired before the adapter is created; both need the views found above.
        initEvent();
        initNormalAdapter();
    }

    /**
     * Screen y of the bottom edge of the title bar area (status bar plus 50 dp); set in
     * dealWithRecyclerView and 0 until then.
     */
    private int toolBarPositionY = 0;

    /**
     * Sets an 18 dp text size on the tab view, only when the tab's view is itself a TextView.
     */
    private void setTabLayoutTextSize(XTabLayout.Tab tab) {
        View v = tab.getView();
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    /**
     * Becomes true once any rich-text block finishes; refreshData then adds works directly instead
     * of holding them.
     */
    private boolean isWebviewLoadComplete;

    private void initEvent() {
        // Scroll targets stop 20 dp above the measured tops so the section title is not flush with
        // the edge.
        final int padding = CommonBaseUtils.dp2px(20f);
        mTablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // A tab change made by the scroll listener only resets the flag; it must not
                // scroll the page again.
                if (isScrolled) {
                    isScrolled = false;
                    return;
                }
                if (position == 1) {
                    // fling(0) stops any running fling so smoothScrollTo is not overridden by
                    // leftover momentum.
                    mNestedScrollView.fling(0);
                    mNestedScrollView.smoothScrollTo(0, mRecycleTop - padding);
                } else {
                    mNestedScrollView.fling(0);
                    mNestedScrollView.smoothScrollTo(0, mFirstTop - padding);
                    if (mRecyclerView != null) {
                        // Going back to the course section also returns the inner list to its
                        // first item.
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                }
                mCurrentPosition = position;
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Listener state lives in the anonymous class: the previous scroll y and the 200 dp
            // and 140 dp limits of the fade range, in pixels.
            int lastScrollY = 0;
            int h = CommonUtils.dp2px(200f);
            int height = CommonUtils.dp2px(140f);
            int lastOffset = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof TrainingCampDetailActivity) {
                    TrainingCampDetailActivity commonDetailActivity = (TrainingCampDetailActivity) activity;
                    commonDetailActivity.switchTitle(true);
                    // Activity recolours its own tab bar from the raw scroll y on every scroll
                    // event.
                    commonDetailActivity.changeTabbarColor(scrollY, true);
                }
                Rect rect = new Rect();
                mRecyclerView.getGlobalVisibleRect(rect);
                int rectTop = rect.top;
                // The list's top is measured on the first scroll after each reset, because it
                // moves when blocks above it change size.
                if (mRecycleTop == 0) {
                    mRecycleTop = rectTop - 150;//阀值
                }
                LogUtil.e("NestedScroll", " yPosition " + rectTop + " toolBarPY " + toolBarPositionY + " rectTop: " + rectTop + " scrollY " + scrollY + " lastScrollY " + lastScrollY + " h " + h);
                // Once the list's top passes above the title bar, the custom scroll view is told,
                // through setNeedScroll(false), that the list has reached the bar.
                if (rectTop < toolBarPositionY) {
                    mNestedScrollView.setNeedScroll(false);
                } else {
                    mNestedScrollView.setNeedScroll(true);
                }

                // Tab follows the list's position: within 160 px below the bar counts as the works
                // section. Example: bar at 300, list top at 420 < 460, so the works tab is
                // selected.
                if (rectTop < toolBarPositionY + 160) {
                    if (!mCommentTab.isSelected()) {
                        isScrolled = true;
                        mCommentTab.select();
                    }
                } else {
                    if (!mCourseTab.isSelected()) {
                        isScrolled = true;
                        mCourseTab.select();
                    }
                }

                // Parallax for the cover image while the previous scroll is above the 200 dp
                // limit. Example: limit 600 px, scrollY 800 is clamped to 600, so translationY is
                // mOffset - 600.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY <= h ? scrollY : h;
                    mIvProductBg.setTranslationY(mOffset - mScrollY);
                    lastOffset = mOffset - mScrollY;
                }

                // Fade range is chosen from the previous scroll y. Example: height 420 px, h 600
                // px, scrollY 510 gives alpha (510-420)/180 = 0.5 for both tabs and toolbar.
                if (lastScrollY > height && lastScrollY < h) {
                    float alpha = (scrollY - height) * 1.0f / (h - height);
                    setTabLayoutTextAlpha(alpha);
                    mToolBar.setAlpha(alpha);
                    lastScrollY = scrollY;
                    // Returning early skips the fully-on or fully-off step below so the partial
                    // alpha stays.
                    return;
                }

                // Outside the fade range the bar is either fully shown (past the limit) or fully
                // hidden.
                if (lastScrollY >= h) {
                    mToolBar.setAlpha(1.0f);
                    setTabLayoutTextAlpha(1.0f);
                } else {
                    mToolBar.setAlpha(0.0f);
                    setTabLayoutTextAlpha(0.0f);
                }

                // Stored scroll y is the clamped value when the parallax branch ran, so it never
                // exceeds h until a later event starts above it.
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * Applies the alpha to each tab whose view is a TextView; used for the fade-in and the initial
     * hidden state.
     */
    private void setTabLayoutTextAlpha(float alpha) {
        if (mTablayout != null && mTablayout.getChildCount() > 0) {
            for (int i = 0; i < mTablayout.getChildCount(); i++) {
                XTabLayout.Tab tabAt = mTablayout.getTabAt(i);
                View view = tabAt.getView();
                if (view instanceof TextView) {
                    ((TextView) view).setAlpha(alpha);
                }
            }
        }
    }


    /**
     * Called after the delayed measurement: sets the bar's bottom y and makes the list as tall as
     * the root so it fills the screen when pinned under the bar.
     */
    private void dealWithRecyclerView() {
        toolBarPositionY = CommonBaseUtils.getStatusBarHeight(mContext) + CommonUtils.dp2px(50f);
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.height = mLayoutRoot.getHeight();
        mRecyclerView.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        // Trial scrolling is requested only when both the camp has a free video and the caller
        // asked for the trial.
        boolean hasFreeVideo = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCampDetailBean = (TrainingCampDetailBean) arguments.getSerializable("camp_detail_bean");
            mCampId = arguments.getInt("PARAM_CAMPID");
            hasFreeVideo = arguments.getBoolean("camp_detail_has_free_video");
            isToFreelook = arguments.getBoolean("camp_to_freelook");
            // Source code is read before refreshDetailData so tip clicks and purchases made from
            // the bar use it.
            mSourceCode = arguments.getString("source_code");
            // Must run before initProductBg, which calls refreshTopTipMessage and needs the tip
            // filled here.
            refreshDetailData();
            if (mAdapter != null) {
                mAdapter.setSourceCode(mSourceCode);
            }
        }
        if (mCampDetailBean != null) {
            // Header is cleared first so a second initData does not stack duplicate blocks.
            mLayoutHeaderContainer.removeAllViews();
            initProductBg();
            refreshDescDatas(mCampDetailBean.getCampLayoutList(), hasFreeVideo && isToFreelook);
        }
    }

    /**
     * Loads the cover behind the page and inflates the title header (tags, highlighted sales copy,
     * start date, counts, tip) into the header container.
     */
    private void initProductBg() {
        mProductInfo = mCampDetailBean.getCampProductInfo();
        // Without product info neither the cover nor the title header is built.
        if (mProductInfo == null) return;
        String coverUrl = mProductInfo.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            mIvProductBg.setImageURI(Uri.parse(coverUrl));//背景
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.xly_item_header, null);
        view.findViewById(R.id.xly_detail_top_iv).setVisibility(View.GONE);
        mTvProductName = view.findViewById(R.id.xly_detail_productname_tv);
        // The close icon keeps its space but is hidden, so the layout does not shift.
        view.findViewById(R.id.iv_vip_close).setVisibility(View.INVISIBLE);
        mLine = view.findViewById(R.id.layout_line);
        TagContainerLayout tagFlowLayout = view.findViewById(R.id.tag_flowLayout);
        TextView mTvQuotaCount = view.findViewById(R.id.tv_quota_cnt);
        TextView startTv = view.findViewById(R.id.xly_detail_startdate_tv);
        TextView alreadyTv = view.findViewById(R.id.xly_detail_alreadycount_tv);
        TextView joinTv = view.findViewById(R.id.xly_detail_joincount_tv);

        //tips
        mLayoutTip = view.findViewById(R.id.constraint_vip_tip);
        tvTipMessage = view.findViewById(R.id.tv_vip_tip);
        btnTip = view.findViewById(R.id.tv_show_vip);

        //标签设置
        List<String> labels = mProductInfo.getLabelNames();
        if (labels != null && labels.size() != 0) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            for (String label : labels) {
                tagFlowLayout.addTag(label);
            }
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }

        mTvProductName.setText(mProductInfo.getTitle());
        String salesCopy = mProductInfo.getSalesCopy();
        if (!TextUtils.isEmpty(salesCopy)) {
            mTvQuotaCount.setVisibility(View.VISIBLE);
            // Highlights the digits in the sales copy: non-digits are stripped, and the remaining
            // digit string is found again in the text. Example: "only 12 left" gives "12" at index
            // 5, so characters 5 to 7 are coloured.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(salesCopy);
            String itrim = m.replaceAll("");
            int index = salesCopy.indexOf(itrim);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(salesCopy);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4a26)), index, index + itrim.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvQuotaCount.setText(spannableStringBuilder);
        } else {
            mTvQuotaCount.setVisibility(View.GONE);
        }

        // Start time is inserted as given, while stage count and buyer count are formatted as
        // integers.
        startTv.setText(String.format("%s开课", mProductInfo.getClassStartTime()));
        alreadyTv.setText(String.format("已开%d期训练营", mProductInfo.getTotalStage()));
        joinTv.setText(String.format("%d人已参加", mProductInfo.getTotalBuyCount()));

        refreshTopTipMessage();
        // Taking focus on the header keeps the scroll view starting at the top rather than jumping
        // to a later focusable child such as a web view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        mLayoutHeaderContainer.addView(view);
    }

    private void queryChoiceComment() {
        // Always asks for the current page number; paging changes mPageNo before calling this or
        // the presenter.
        mPresenter.queryChoiceCommentList(this, mCampId, mPageNo);
    }

    /**
     * Creates the works adapter only once, hooks its item touch listener and load-more callback,
     * and binds it to the list.
     */
    private void initNormalAdapter() {
        if (mAdapter == null) {
            mAdapter = new CampDescMutiListAdapter(getActivity(), this);
            mRecyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this);
            mAdapter.bindToRecyclerView(mRecyclerView);
        }
    }

    /**
     * Sets up the bottom bar and the tip text for one of three states: bought or free for a year
     * member, member, or non-member. A closing pass then marks enrolment ended when buying is
     * closed.
     */
    private void refreshDetailData() {
        if (mCampDetailBean == null || mCampDetailBean.getCampProductInfo() == null)
            return;
        // A new tip object on each call, so texts from an earlier state do not carry over.
        mMemberTip = new CampProductInfoData.MemberTipBean();
        mProductInfo = mCampDetailBean.getCampProductInfo();
        mHasFreeVideo = mCampDetailBean.getHasVideo();
        if (mAdapter != null) {
            mAdapter.setCampData(mProductInfo);
        }
        mLeftText.setText("试看");
        // Bought, or a real member with label type 1 or 4 (see isFreeForYearMember): the bar turns
        // into a start-class button and the bottom layout is hidden.
        if (mProductInfo.isAlreadybuyed() || isFreeForYearMember()) {
            mLayoutDetailPrice.setVisibility(View.GONE);
            mLeftIv.setImageResource(R.drawable.ic_my_zuoye);
            mLeftText.setText("我的作业");
            mTvBuyState.setText("开始上课");
            mTvBuyState.setTextColor(getResources().getColor(R.color.white));
            mIvBtnLeftIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
            if (params != null) {
                params.width = 0;
                params.weight = 1;
            }
            mHuaPriceTv.setVisibility(View.GONE);
            mLayoutDetailBuystate.setBackgroundResource(R.drawable.rectangle_green_corner_bg);
            mBottomLayout.setVisibility(View.GONE);
            // Label types seen here: 1 and 4 are free for year members, 2 and 3 have a member
            // price, 5 and 6 a special member price; other values leave no tip.
            switch (mProductInfo.getVipLabelType()) {
                case 4:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                    break;
                case 1:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                    break;
                case 2:
                case 3:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
                case 5:
                case 6:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
            }
        } else {
            // Unpaid real member: only label types 2, 3, 5 and 6 change the bar; types 1 and 4 are
            // already handled as free above, and others keep the default texts.
            if (MemberUtils.isRealMember()) {
                /**会员--这逻辑有可能同一个界面显示不同的样式**/
                double realPrice = mProductInfo.getRealityPrice();
                double showPrice = mProductInfo.getShowPrice();
                int vipLabelType = mProductInfo.getVipLabelType();
                switch (vipLabelType) {
                    case 2:
                    case 3:
                        mTvBuyState.setText(getString(R.string.str_year_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        setMemberLayout(realPrice, showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                    case 5:
                    case 6:
                        mTvBuyState.setText(getString(R.string.str_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        // Special-price types hide the price block, and passing 0 also hides the
                        // crossed-out original price.
                        setMemberVipLayout(0);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                }
            } else {
                /**非会员**/
                mLeftIv.setImageResource(R.drawable.icon_story_audition);
                double realPrice = mProductInfo.getRealityPrice();
                double showPrice = mProductInfo.getShowPrice();
                mLayoutDetailBuystate.setBackgroundResource(R.drawable.button_not_sell_now_member);
                int vipLabelType = mProductInfo.getVipLabelType();
                // Non-member: types 1 and 4 offer free joining through membership, 5 and 6 a
                // special price, and anything else the regular member price.
                switch (vipLabelType) {
                    case 1:
                        mTvBuyState.setText(R.string.str_open_free_join_for_year_member);
                        setMemberLayout(realPrice, showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                        break;
                    case 4:
                        mTvBuyState.setText(R.string.str_open_free_join_for_year_member);
                        setMemberVipLayout(showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                        break;
                    case 5:
                    case 6:
                        mTvBuyState.setText(getString(R.string.str_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        setMemberVipLayout(0);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                    default:
                        mTvBuyState.setText(getString(R.string.str_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        setMemberLayout(realPrice, showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                }

                // Only non-members get a tip button, which opens the membership page from
                // refreshTopTipMessage.
                mMemberTip.setTipBtnText(getString(R.string.str_open_year_member));
            }
        }

        // The enrolment state is applied after the price texts so it overrides them whenever the
        // buy status is not 1.
        if (!(mProductInfo.isAlreadybuyed() || isFreeForYearMember())) {
            if (mProductInfo.getBuyStatus() != 1) {
                mHuaPriceTv.setVisibility(View.GONE);
                mTvBuyState.setText("已结束招生");
                mTvMemberHuaPrice.setVisibility(View.GONE);
                mIvBtnLeftIcon.setVisibility(View.GONE);
                mLayoutDetailPrice.setVisibility(View.GONE);
                mTvBuyState.setTextColor(getResources().getColor(R.color.white));
                // Members keep the tip set above; non-members get the label-type tip again plus
                // the membership button.
                if (!MemberUtils.isRealMember()) {
                    switch (mProductInfo.getVipLabelType()) {
                        case 4:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                            break;
                        case 1:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                            break;
                        case 2:
                        case 3:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                            break;
                        case 5:
                        case 6:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                            break;
                    }
                    mMemberTip.setTipBtnText(getString(R.string.str_open_year_member));
                }
                mLayoutDetailBuystate.setBackgroundResource(R.drawable.rectangle_xlybottom_gray_corner_bg);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
                if (params != null) {
                    params.width = 0;
                    params.weight = 1;
                }
            }
            // The trial entry and its weight are set only when the user has not bought the camp;
            // the bought path has hidden the bottom layout already.
            setHasFreeVideoLayout();
        }
    }

    /**
     * Shows the header tip only when a message exists, and its button only when button text
     * exists; the click records an event and opens membership.
     */
    private void refreshTopTipMessage() {
        if (mLayoutTip != null && mMemberTip != null) {
            if (mMemberTip != null && !TextUtils.isEmpty(mMemberTip.getTipMessage())) {
                mLayoutTip.setVisibility(View.VISIBLE);
                tvTipMessage.setText(mMemberTip.getTipMessage());
                if (!TextUtils.isEmpty(mMemberTip.getTipBtnText())) {
                    btnTip.setVisibility(View.VISIBLE);
                    btnTip.setText(mMemberTip.getTipBtnText());
                    btnTip.setOnClickListener(v -> {
                        if (mProductInfo != null) {
                            AnalysisBehaviorPointRecoder.fmxly_card_open(String.valueOf(mProductInfo.getProductId()), MemberUtils.isAvailableYearMember(), mProductInfo.isAlreadybuyed(), getSourceCode());
                        }
                        KsRouterHelper.openMember(getSourceCode());
                    });
                } else {
                    btnTip.setVisibility(View.GONE);
                }
            } else {
                mLayoutTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param isToFreelook 是否滚动到试看视频
     */
    public void refreshDescDatas(List<TrainingCampDetailBean.CampLayoutListBean> bean, boolean isToFreelook) {
        // An empty or null layout list leaves both the flag and the header unchanged.
        if (bean == null || bean.isEmpty()) return;
        this.isToFreelook = isToFreelook;
        mLayoutDatas = bean;
        initFloorView();
    }

    /**
     * Adds one header block per layout item, in list order, by its type string; unknown types are
     * skipped. A comment item shows the title bar and requests the first works page.
     */
    private void initFloorView() {
        int commentCount = 0;
        for (TrainingCampDetailBean.CampLayoutListBean item : mLayoutDatas) {
            if ("text".equals(item.getType())) {
                mWebCount++;
                inflateWebview(item);
            } else if ("teacher".equals(item.getType())) {
                inflateTeacherView(item);
            } else if ("image".equals(item.getType())) {
                inflateImageView(item);
            } else if ("video".equals(item.getType())) {
                inflateVideoView(item);
                // Index of the last video item in the layout list.
                freelookIndex = mLayoutDatas.indexOf(item);
            } else if ("comment".equals(item.getType())) {
                commentCount++;
                mToolBar.setVisibility(View.VISIBLE);
                queryChoiceComment();
            }
        }
        //如果有课程页评价
        if (commentCount > 0) {
            // Positions are measured 500 ms later, after the added blocks have had time to lay
            // out; this runs only when a comment block exists.
            mToolBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取商品名称的y轴位置
                    Rect rect = new Rect();
                    mTvProductName.getGlobalVisibleRect(rect);
                    mFirstTop = rect.top;
                    dealWithRecyclerView();
                    // With no rich-text blocks no page-finished event will arrive, so the
                    // completion step (video top, trial scroll) runs here instead.
                    if (mWebCount == 0) {
                        onWebviewLoadCompleted();
                    }
                }
            }, 500);
        }
    }

    private int freelookIndex;

    /**
     * Inflates the trial video block. When the item has a video url, it configures the shared
     * player with a cover, this page's play tag and the item's index as play position, then hooks
     * its buttons.
     */
    private void inflateVideoView(TrainingCampDetailBean.CampLayoutListBean item) {
        if (item == null) return;
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xly_left_freelook_floor, null);
        mGsyVideoPlayer = view.findViewById(R.id.xly_left_freelook_viedeoview);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(item.getTitle());
        // The player's own title and back button are hidden inside the page; the title is set only
        // in fullscreen.
        mGsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mGsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        CampObjData freshCourseContent = item.getObjContent();

        //增加封面
        if (freshCourseContent != null && !TextUtils.isEmpty(freshCourseContent.videoUrl)) {
            String videoUrl = freshCourseContent.videoUrl;
            int position = mLayoutDatas.indexOf(item);
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setImageURI(freshCourseContent.previewImageUrl);
            // Lazy setup delays preparing the video until play is requested; touch gestures are
            // off in the small view.
            gsyVideoOption.setIsTouchWiget(false)
                    .setThumbImageView(imageView)
                    .setUrl(videoUrl)
                    .setNeedShowWifiTip(true)
                    .setSetUpLazy(true)
                    .setVideoTitle(item.getTitle())
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(true)
                    .setEnableLandscapeCastScreen(true)
                    .setEnablePortraitCastScreen(true)
                    .setLockLand(true)
                    .setPlayTag(PLAYTAG)
                    .setShowFullAnimation(true)
                    .setDismissControlTime(5000)
                    .setNeedLockFull(true)
                    .setPlayPosition(position)
                    .setVideoAllCallBack(new GSYSampleCallBack() {

                        @Override
                        public void onClickSeekbarFullscreen(String url, Object... objects) {
                            super.onClickSeekbarFullscreen(url, objects);
                        }

                        @Override
                        public void onClickSeekbar(String url, Object... objects) {
                            super.onClickSeekbar(url, objects);
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // The player key is kept for leaving fullscreen on back; if the
                            // activity is no longer visible, playback is paused at once.
                            mVideoKey = mGsyVideoPlayer.getKey();
                            if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                                if (!((TrainingCampDetailActivity) mContext).getViewVisable()) {
                                    CustomManager.onPauseAll();
                                }
                            }
                        }

                        @Override
                        public void onCastScreen(String mode, Object... objects) {
                            if (mProductInfo != null) {
                                AnalysisBehaviorPointRecoder.mcorse_detail_projection(mProductInfo.getProductId(), 0, 0, "course");
                            }
                        }

                        @Override
                        public void onCastScreenEnd(String mode, Object... objects) {
                            AnalysisBehaviorPointRecoder.exitProjection("", "");
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // The first callback argument is taken as the title for the fullscreen
                            // player.
                            mGsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            // Any audio playing in the music service is paused before video
                            // starts, so both do not play together.
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay(getContext());
                            }
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public String onGetContentType() {
                            // These fixed answers label the video for the callback base as a
                            // preview with no product (-1) or course (0), marked as an audition
                            // (1).
                            return "preview";
                        }

                        @Override
                        public long onReturnProductId() {
                            return -1;
                        }

                        @Override
                        public long onReturnCourseId(String mode, Object... objects) {
                            return 0;
                        }

                        @Override
                        public int isAudition() {
                            return 1;
                        }
                    }).build(mGsyVideoPlayer);

            setPlayerListener();
        }


        mLayoutHeaderContainer.addView(view);
    }


    private void setPlayerListener() {
        // Audio is paused on the finger-up of the start button; returning false leaves the touch
        // to the button so its normal click still runs.
        mGsyVideoPlayer.getStartButton().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay(getContext());
                    }
                }
                return false;
            }
        });

        //全屏
        mGsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                mGsyVideoPlayer.startWindowFullscreen(getContext(), true, true);

            }
        });
    }


    /**
     * Adds an image block; the bitmap is fetched through Fresco from the item's text content,
     * which holds the image url here.
     */
    private void inflateImageView(TrainingCampDetailBean.CampLayoutListBean item) {
        if (item == null) return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xly_left_prewlook_floor, null);
        ImageView previewIv = view.findViewById(R.id.xly_left_previewelook_classiv);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        tvTitle.setVisibility(View.VISIBLE);
        String textContent = item.getTextContent();
        if (!TextUtils.isEmpty(textContent)) {
            // Results are delivered on the UI thread executor so setImageBitmap runs on the main
            // thread; failures leave the image empty.
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(textContent), getContext()).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled() && previewIv != null) {
                        previewIv.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {

                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
        mLayoutHeaderContainer.addView(view);
    }

    /**
     * Adds a teacher block with head image, name and brief from the item's object content; missing
     * content leaves only the title.
     */
    private void inflateTeacherView(TrainingCampDetailBean.CampLayoutListBean item) {
        if (item == null) return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xly_left_tearcher_floor, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        SimpleDraweeView imageView = view.findViewById(R.id.xly_left_teacher_headiv);
        TextView nameTv = view.findViewById(R.id.xly_left_teacher_nametv);
        TextView contentTv = view.findViewById(R.id.xly_left_teacher_subtv);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(item.getTitle());
        CampObjData freshCourseContent = item.getObjContent();

        if (freshCourseContent != null) {
            if (!TextUtils.isEmpty(freshCourseContent.teacherHeadimg)) {
                imageView.setImageURI(freshCourseContent.teacherHeadimg);
            }
            nameTv.setText(freshCourseContent.teacherName);
            contentTv.setText(freshCourseContent.teacherBrief);
        }

        mLayoutHeaderContainer.addView(view);
    }

    private LinearLayout.LayoutParams mShinkWebviewLayoutParams;

    /**
     * Adds a rich-text block. Shrink value 1 limits it to 300 dp with an expand view; tapping that
     * expands it and measures positions again.
     */
    private void inflateWebview(TrainingCampDetailBean.CampLayoutListBean item) {
        if (item == null) return;

        boolean isShink = false;
        if (item.getShrink() == 1) {
            isShink = true;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.xly_left_web_floor, null);
        TextView tvTitle = view.findViewById(R.id.xly_left_floor_titletv);
        WebView webView = view.findViewById(R.id.xly_detail_desc_webview);
        View operalView = view.findViewById(R.id.xly_detail_operal_desc_view);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(item.getTitle());

        // Without a web view in the layout the block is not added at all.
        if (webView == null)
            return;
        if (isShink) {
            operalView.setVisibility(View.VISIBLE);
            mShinkWebviewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(300));
            webView.setLayoutParams(mShinkWebviewLayoutParams);
        } else {
            operalView.setVisibility(View.GONE);
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        operalView.setOnClickListener(v -> {
            item.setShrink(0);
            mShinkWebviewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(mShinkWebviewLayoutParams);
            operalView.setVisibility(View.GONE);
            // Expanding pushes the list down, so its top is cleared for the scroll listener to
            // measure again.
            mRecycleTop = 0;
            onWebviewLoadCompleted();
            if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                AnalysisBehaviorPointRecoder.fmxly_detail_unfold_text(((TrainingCampDetailActivity) mContext).getCommonPointJson());
            }
        });
        try {
            // HTML is loaded from the item's text with no base url, so relative links inside it
            // have no origin to resolve against.
            webView.loadDataWithBaseURL(null, item.getTextContent(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Works that arrived early are added once this block has finished loading.
                isWebviewLoadComplete = true;
                onWebviewLoadCompleted();
                if (mMateriaItems != null) {
                    adapterLoadMore(mMateriaItems);
                }
            }
        });
        mLayoutHeaderContainer.addView(view);
    }

    /**
     * Records the video's screen top once, then runs the pending trial scroll if requested; called
     * after page load, after expanding text, and from the delayed measurement.
     */
    private void onWebviewLoadCompleted() {
        if (mGsyVideoPlayer != null) {
            Rect rect1 = new Rect();
            mGsyVideoPlayer.getGlobalVisibleRect(rect1);
            // A top of 0 is treated as not yet measured, so a later call can still record it.
            if (mVideoTop == 0) {
                mVideoTop = rect1.top;
            }
            Log.e("NestedScroll", "video : " + mVideoTop);
        }
        if (isToFreelook) {
            isToFreelook = false;
            scrollToFreeLook();
        }
    }

    @Override
    public void onVideoPrepared(String url) {
        // Adapter players report their key here, overwriting the key of the header video.
        mVideoKey = url;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hiddeLoading() {

    }

    /**
     * Price area: login first, then buy at full price when already bought or buy status is not 0,
     * via the address page if teaching aids exist. The main button goes to buyMember and the trial
     * entry scrolls to the video.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_detail_left_price) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                return;
            }
            if (mProductInfo != null && (mProductInfo.isAlreadybuyed() || mProductInfo.getBuyStatus() != 0)) {
                AnalysisBehaviorPointRecoder.fmxly_buy_full_price(String.valueOf(mProductInfo.getProductId()), MemberUtils.isAvailableYearMember(), mProductInfo.isAlreadybuyed());
                CommonProductsBean commonProductsBean = new CommonProductsBean();
                commonProductsBean.setProductid(mProductInfo.getProductId());
                commonProductsBean.setProductname(mProductInfo.getTitle());
                commonProductsBean.setContenttype(mProductInfo.getContentType());
                commonProductsBean.setRealityprice(mProductInfo.getRealityPrice());
                commonProductsBean.setVipLabelType(mProductInfo.getVipLabelType());
                commonProductsBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());

                if (mProductInfo.getHasAids() == 1) {//有教具,跳转到收货地址确认页
                    commonProductsBean.aidsName = mProductInfo.getAidsName();
                    commonProductsBean.campId = mProductInfo.getCampId();
                    ShippingAddressVerifyActivity.show(getActivity(), commonProductsBean,getSourceCode());
                } else {//扔到订单确认页
                    commonProductsBean.setSourceCode(getSourceCode());
                    KsPayManager.getKsPayManager().payForProductBuy(getActivity(), commonProductsBean, FEETYPE_CHARGE);
                }
            }
        } else if (id == R.id.layout_detail_buystate) {
            buyMember();
        } else if (id == R.id.rl_detail_listened) {
            scrollToFreeLook();
        }
    }

    /**
     * After 300 ms, stops any fling, scrolls to 100 dp above the video top and resets the list. It
     * then taps the start button unless there is no player, or the player is playing in a state
     * other than paused or completed.
     */
    public void scrollToFreeLook() {
        new Handler().postDelayed(() -> {
            mNestedScrollView.fling(0);
            mNestedScrollView.smoothScrollTo(0, mVideoTop - CommonUtils.dp2px(100));
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(0);
            }
            if (mGsyVideoPlayer == null || mGsyVideoPlayer.isInPlayingState()) {
                if (mGsyVideoPlayer == null
                        || (mGsyVideoPlayer.getCurrentState() != MultiSampleVideo.CURRENT_STATE_PAUSE && mGsyVideoPlayer.getCurrentState() != MultiSampleVideo.CURRENT_STATE_AUTO_COMPLETE)) {
                    return;
                }
            }

            mGsyVideoPlayer.getStartButton().performClick();
        }, 300);
    }

    /**
     * 右侧购买vip
     */
    private void buyMember() {
        // Without product info, non-members are sent to membership and nothing else happens.
        if (mProductInfo == null) {
            if (!MemberUtils.isRealMember()) {
                KsRouterHelper.openMember(getSourceCode());
            }
            return;
        }
        // The click is recorded before the login check, so it is logged for logged-out users too.
        AnalysisBehaviorPointRecoder.fmxly_buy_vip(String.valueOf(mProductInfo.getProductId()), MemberUtils.isAvailableYearMember(), mProductInfo.isAlreadybuyed());
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        // Buy status 0 blocks buying from this button.
        if (mProductInfo.getBuyStatus() == 0)
            return;

        if (MemberUtils.isRealMember()) {
            // Members buy at member price only for label types other than 0, 1 and 4; those three
            // do nothing here.
            switch (mProductInfo.getVipLabelType()) {
                case 0:
                case 1:
                case 4:
                    break;
                default:
                    CommonProductsBean commonProductsBean = new CommonProductsBean();
                    commonProductsBean.setProductid(mProductInfo.getProductId());
                    commonProductsBean.setProductname(mProductInfo.getTitle());
                    commonProductsBean.setContenttype(mProductInfo.getContentType());
                    commonProductsBean.setRealityprice(mProductInfo.getRealityPrice());
                    commonProductsBean.setVipPrice(mProductInfo.getVipPrice());
                    commonProductsBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());
                    commonProductsBean.setVipLabelType(mProductInfo.getVipLabelType());

                    if (mProductInfo.getHasAids() == 1) {//有教具,跳转到收货地址确认页
                        commonProductsBean.aidsName = mProductInfo.getAidsName();
                        commonProductsBean.campId = mProductInfo.getCampId();
                        ShippingAddressVerifyActivity.show(getActivity(), commonProductsBean,getSourceCode());
                    } else {//扔到订单确认页
                        commonProductsBean.setSourceCode(getSourceCode());
                        KsPayManager.getKsPayManager().payForProductBuy(getActivity(), commonProductsBean, FEETYPE_CHARGE);
                    }
                    break;
            }
        } else {
            // Non-members are sent to the membership page instead of buying.
            KsRouterHelper.openMember(getSourceCode());
        }

    }

    /**
     * Receives a works page from the presenter. An empty first page turns off paging and hides the
     * title bar; the first page gets a header item. Items are added at once only if a rich-text
     * block has already loaded.
     */
    @Override
    public void refreshData(List<MultiXLYDescTabItem> list, int page) {

        if (page == 1 && list.size() == 0) {
            //无数据
            mAdapter.setEnableLoadMore(false);
            mAdapter.loadMoreComplete();
            mToolBar.setVisibility(View.GONE);
            return;
        }

        if (page == 1) {
            list.add(0, new MultiXLYDescTabItem("作品精选"));
        }
        mMateriaItems = list;
        // The field is cleared before adding so the page-finished handler does not add the same
        // list.
        if (isWebviewLoadComplete) {
            mMateriaItems = null;
            adapterLoadMore(list);
        }
    }

    @Override
    public void loadNextPageFailed() {
        // Undoes the increment made for the failed request, never below 1. Example: page 3 fails,
        // so mPageNo goes back to 2.
        mPageNo = mPageNo > 1 ? mPageNo - 1 : 1;
    }

    @Override
    public void refreshLoadListData(ChoiceCommentBean obj) {
        if (obj == null) {
            return;
        }
        // Page number and more-flag come from the server response, overriding the locally
        // incremented value.
        mPageNo = obj.getPage_no();
        bCanLoadMore = obj.isMore();
        if (mAdapter == null) {
            return;
        }
        // loadMoreEnd tells the adapter that no more pages exist.
        if (!bCanLoadMore) {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Adapter callback at the list end: increments the page and asks for it, or ends paging when
     * the last result said there is no more.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!bCanLoadMore) {
            mAdapter.loadMoreEnd();
        } else {
            mPageNo++;
            mPresenter.queryChoiceCommentList(this, mCampId, mPageNo);
        }
    }

    /**
     * List is disabled while the items are appended and the load-more footer is reset, then
     * enabled again.
     */
    protected void adapterLoadMore(List<MultiXLYDescTabItem> data) {
        mRecyclerView.setEnabled(false);
        mAdapter.addData(data);
        mAdapter.loadMoreComplete();
        mRecyclerView.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page pauses every video of the shared manager and stops short voice
        // playback.
        CustomManager.onPauseAll();
        ShortVoicePlayManager.stopPlayVoice();
    }

    /**
     * Returns false only when the back press took the video out of fullscreen; otherwise all
     * videos are paused and true is returned, also when an exception occurs.
     */
    public boolean onBackPressed() {
        if (getContext() == null) {
            CustomManager.onPauseAll();
            return true;
        }
        if (TextUtils.isEmpty(mVideoKey)) {
            CustomManager.onPauseAll();
            return true;
        }
        try {
            if (getContext() != null && CustomManager.backFromWindowFull(getContext(), mVideoKey)) {
                return false;
            }
            CustomManager.onPauseAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private String mSourceCode;

    private String getSourceCode() {
        // Falls back to the page's default source code when none was passed in the arguments.
        return TextUtils.isEmpty(mSourceCode) ? "fmxly_detail" : mSourceCode;
    }

    /**
     * 年卡会员且会员可免费参加
     */
    private boolean isFreeForYearMember() {
        // True only for a real member when the label type is 1 or 4. Example: member with type 4
        // gives true; non-member with type 1 gives false.
        if (mProductInfo == null)
            return false;
        return !(!(MemberUtils.isRealMember()) || !(mProductInfo.getVipLabelType() == 1
                || mProductInfo.getVipLabelType() == 4));
    }

    /**
     * 根据是否有免费视频显示试看入口
     */
    private void setHasFreeVideoLayout() {
        // Without a free video the trial entry is hidden and the buy button takes weight 2 to fill
        // its space.
        if (mHasFreeVideo == 1) {
            mLayoutListened.setVisibility(View.VISIBLE);
        } else {
            mLayoutListened.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
            if (params != null) {
                params.width = 0;
                params.weight = 2;
            }
        }
    }

    //会员vip type 不显示价格
    private void setMemberVipLayout(double showPrice) {
        // Buy button spreads over weight 2 and the price block is hidden; the crossed-out original
        // price shows only for a price above 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
        if (params != null) {
            params.width = 0;
            params.weight = 2;
        }
        mLayoutDetailPrice.setVisibility(View.GONE);
        mTvMemberHuaPrice.setVisibility(showPrice > 0 ? View.VISIBLE : View.GONE);
        mTvMemberHuaPrice.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(showPrice)));
    }

    /**
     * Fills the real and original price. Members see only the crossed-out original price,
     * non-members the price block. The crossed-out price in that block is hidden when both prices
     * are equal.
     */
    private void setMemberLayout(double realPrice, double showPrice) {
        mRealPriceTv.setText(getString(R.string.str_price_join, CommonUtils.getEffectiveNum(realPrice)));
        mHuaPriceTv.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(showPrice)));
        mLayoutDetailPrice.setVisibility(MemberUtils.isRealMember() ? View.GONE : View.VISIBLE);
        mTvMemberHuaPrice.setVisibility(MemberUtils.isRealMember() ? View.VISIBLE : View.GONE);
        mTvMemberHuaPrice.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(showPrice)));
        if (realPrice == showPrice) {
            mHuaPriceTv.setVisibility(View.GONE);
        } else {
            mHuaPriceTv.setVisibility(View.VISIBLE);
        }
    }
}
