/*
 * Shows one tab of the story home page, for a single layout group, in a six-column grid.
 * getInstance packs the group id, top colour, group config and name into arguments, which onCreate
 * reads back. loadData creates the presenter and requests page 1; the presenter answers through
 * the StoryTagView callbacks, where page 1 replaces the list and later pages append to it. After
 * each page, countdown items get their absolute positions and are handed to the presenter's timer.
 * The fragment also reports visible items when scrolling stops, toggles the banner with tab
 * visibility and scrolls to the top on a matching event-bus message.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.HomeStoryRecyclerViewBackToTop;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayout;
import com.ks.kaishustory.homepage.presenter.StoryTagFragmentPresenterImpl;
import com.ks.kaishustory.homepage.presenter.view.StoryTagFragmentContract;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class StoryTagFragment extends HomeChildBaseFragment implements StoryTagFragmentContract.StoryTagView{

    private static String KEY_LAYOUTGROUPCONFIG = "layout_group_config";
    private static final String KEY_GROUP_ID = "key_group_id";
    private static final String KEY_LAYOUT_GROUP_NAME = "layoutGroupName";
    private static final String KEY_TOP_BG_COLOR = "top_bg_color";
    private StoryTagFragmentContract.StoryTagPresenter mPresenter;
    private LayoutGroupBean.GroupConfig mLayoutGroupConfig;
    private HomeStoryRecyclerAdapter mStoryAdapter;
    private String mTopBgColor;
    private final String TAG = "StoryTagFragment";

    @Override
    protected String getTitleStr() {
        return "故事";
    }

    @Override
    protected String getUmengPageName() {
        return "故事首页标签页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_tag;
    }

    public static StoryTagFragment getInstance(int groupId, String topBgColor, LayoutGroupBean.GroupConfig config, String layoutGroupName) {
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        args.putString(KEY_TOP_BG_COLOR, topBgColor);
        args.putSerializable(KEY_LAYOUTGROUPCONFIG, config);
        // The name is stored with putSerializable but read with getString in onCreate, which works
        // because the stored value is a String.
        args.putSerializable(KEY_LAYOUT_GROUP_NAME, layoutGroupName);
        StoryTagFragment fragment = new StoryTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so back-to-top events arrive for the
        // fragment's whole lifetime, even while its view is gone.
        BusProvider.getInstance().register(this);
        Bundle args = getArguments();
        // Without arguments the group id stays -1; with arguments but no id key, it falls back to
        // 3.
        mGroupId = -1;
        if (args != null) {
            mGroupId = args.getInt(KEY_GROUP_ID,3);
            mTopBgColor = args.getString(KEY_TOP_BG_COLOR);
            mLayoutGroupConfig = (LayoutGroupBean.GroupConfig) args.getSerializable(KEY_LAYOUTGROUPCONFIG);
            mGroupName = args.getString(KEY_LAYOUT_GROUP_NAME);
        }
        // The fields are filled before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View hview) {
        super.initView(hview);
        if (getRecyclerView() != null && getRecyclerView().getItemAnimator() != null) {
            ((SimpleItemAnimator) getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The first scroll callback reports the visible items once; after that they
                    // are reported only when scrolling comes to rest.
                    if (isFirstVisible){
                        getVisibleViews(recyclerView);
                        isFirstVisible = false;
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){//静止时开始计算可见item
                        getVisibleViews(recyclerView);
                    }
                }

            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser +"  mGroupName：" + mGroupName);
        // Each time the tab becomes visible, a show event with the group id and name is logged and
        // the adapter's banner is started; hiding the tab stops the banner.
        if (isVisibleToUser){
            AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show", String.valueOf(mGroupId), mGroupName);
            if (mStoryAdapter != null)
                mStoryAdapter.controlLayerBanner(true);
        }else {
            if (mStoryAdapter != null)
                mStoryAdapter.controlLayerBanner(false);
        }
    }

    @Override
    protected void loadData() {
        LogUtil.e(getClass().getSimpleName()+" loadData");
        // The presenter receives this fragment twice plus the group id. It exists only after
        // loadData, so any earlier onRefresh or onLoadMore call requests nothing.
        mPresenter = new StoryTagFragmentPresenterImpl(this,this,mGroupId);
        onRefresh();
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore){
        // Set by the presenter; onLoadMore checks it before asking for another page.
        this.bCanloadMore = canLoadMore;
    }

    @Override
    public void onRequestLayoutDataSuccess(List<StoryCustomShowItem> list) {
        // Page 1 ends the refresh indicator and replaces the adapter data; any other page is
        // appended.
        if (page == 1) {
            LogUtil.e(getClass().getSimpleName()+"refresh finished");
            endFreshingView();
            adapterFresh(list);
        } else {
            adapterLoadMore( list);
        }
        // 倒计时 banner 轮播
        boolean isHasCountDownItem = false;
        List<StoryCustomShowItem> itemList = new ArrayList<>();
        for (StoryCustomShowItem item : list) {
            // Positions are computed after the data has reached the adapter: the index in the
            // adapter's data plus the header count. For example, index 4 with 1 header gives 5.
            if (item.layout == StoryLayout.Layout_hope_listen_and_listening && item.itemType == 10010) {
                // 要记录广告的
                item.positionInHomeAllItems = mStoryAdapter.getData().indexOf(item) + mStoryAdapter.getHeaderLayoutCount();
            }
            // Ecommerce countdown rows (itemType 20000) are collected, so one timer call covers
            // all of them from this page.
            if ((item.layout == StoryLayout.Layout_Ecommerce || item.layout == StoryLayout.Layout_Ecommerce_One_Line_Two_Story) && item.itemType == 20000) {
                isHasCountDownItem = true;
                item.positionInHomeAllItems = mStoryAdapter.getData().indexOf(item) + mStoryAdapter.getHeaderLayoutCount();
                itemList.add(item);
            }
        }
        if (isHasCountDownItem) {
            // 通知内部广告刷新轮播
            if (mPresenter != null)
                mPresenter.startCountDownTimer(mStoryAdapter, itemList);
        }
    }

    @Override
    public void onRequestError() {
        endFreshingView();
    }

    @Override
    public void showLoadDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadDlg() {
        dismissLoadingDialog();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // A new grid manager is set on every call, but the adapter is created only once and then
        // reused, keeping its data and listeners.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        getRecyclerView().setLayoutManager(layoutManager);
        //adapter不为空则不去创建新的
        if (mStoryAdapter == null) {
            mStoryAdapter = new HomeStoryRecyclerAdapter(this, mGroupId, mLayoutGroupConfig);
            mStoryAdapter.setBannerHeaderBg(mTopBgColor);
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                    // Each row's width in the six-column grid comes from the item's own span size.
                    // An empty list, or an index the lookup cannot read (any exception), yields 0.
                    if (mStoryAdapter.getData().isEmpty())
                        return 0;
                    try {
                        StoryCustomShowItem showItem = mStoryAdapter.getData().get(i);
                        return showItem.getSpanSize();
                    } catch (Exception e) {
                        return 0;
                    }
                }
            };
            mStoryAdapter.setSpanSizeLookup(spanSizeLookup);
            mStoryAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mStoryAdapter.getInnerItemListner());
        }

        return mStoryAdapter;
    }

    @Override
    public void onRefresh() {
        LogUtil.e(getClass().getSimpleName()+"hview:"+ hview);
        // Returns before the view exists. Otherwise it resets to page 1, asks the presenter for
        // that page and flags the adapter as refreshing.
        if (hview == null) {
            return;
        }
        page = 1;
        LogUtil.e(getClass().getSimpleName()+"   onrefresh");
        if (mPresenter != null)
            mPresenter.requestLayoutData(page, page_size);
        if (mStoryAdapter != null)
            mStoryAdapter.setRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG,"---—fragment StoryTagDestory "  + mGroupId);
        BusProvider.getInstance().unregister(this);
        // Stops the presenter's work once the fragment is destroyed.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onLoadMore() {
        // When the presenter has reported no more pages, the load-more footer is completed without
        // a request; otherwise the next page is requested.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        if (mPresenter != null)
            mPresenter.requestLayoutData(page, page_size);
    }

    @Subscribe
    public void onEventRecyclerViewBackToTop(HomeStoryRecyclerViewBackToTop backToTop) {
        // Only the tab whose group id matches the event scrolls back to the first position.
        if (backToTop == null || backToTop.groupId != mGroupId)
            return;
        if (recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public String groupId() {
        // The group id as text for the view contract; "-1" if the fragment had no arguments.
        return String.valueOf(mGroupId);
    }

    @Override
    public String groupName() {
        return mGroupName;
    }
}
