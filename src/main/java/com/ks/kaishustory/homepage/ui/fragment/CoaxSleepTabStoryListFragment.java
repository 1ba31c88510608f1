/*
 * Shows one tab of a sleep-story parent screen as either a story list or an album list, depending
 * on the "is_ablum" argument. The tab bean and the list kind are read from the fragment arguments
 * before the view is built. A presenter fetches pages, and the results come back through
 * setStoryDataList or setAblumDataList, which replace or append rows depending on mIsLoadMore and
 * then store the next page index. After the first story page, delayed calls to the parent
 * CoaxSleepFragmentBase sync the play state and the tab name. Tapping a story toggles the playing
 * story, starts a new playlist of the playable items, or routes to purchase.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.homepage.presenter.CoaxSleepDataListPresenter;
import com.ks.kaishustory.homepage.presenter.view.CoaxSleepDataListView;
import com.ks.kaishustory.homepage.ui.adapter.CoaxSleepAblumListAdapter;
import com.ks.kaishustory.homepage.ui.adapter.CoaxSleepStoryListAdapter;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;

import java.util.List;

/**
 * 哄睡模块 TAB页面的故事列表
 * - 故事列表
 */
public class CoaxSleepTabStoryListFragment extends AbstractLinearRecycleViewFregmengTwinkling implements CoaxSleepDataListView, ItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Compared with csBottomTabBean.type after the first story page loads, to choose which parent
     * method syncs the play state.
     */
    private final String COAX_SELLP_ALBUM = "coax_sleep_album";

    /**
     * Holds a CoaxSleepStoryListAdapter or a CoaxSleepAblumListAdapter, chosen by isAblum; it is
     * built once in createAdapter and then reused.
     */
    private BaseQuickAdapter mAdapter;
    private CoaxSleepDataListPresenter mPresenter;
    private CSBottomTabBean csBottomTabBean;
    private boolean isAblum;
    /**
     * True while a load-more request is in flight, and reset by onRefresh; the data callbacks use
     * it to choose between replacing and appending rows.
     */
    private boolean mIsLoadMore;
    /**
     * Set by the first onRefresh, after which later refreshes return without requesting; because
     * the instance is retained, this still holds when the view is recreated.
     */
    private boolean initData;

    private TextView mTvStoryCount;
    /**
     * Page index sent to the presenter; it starts at 0 and is replaced by the page value a
     * callback reports, but only while more data exists.
     */
    protected int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coaxsleep_tabbasestyle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The retained instance keeps the adapter, the presenter and the flags across
        // configuration changes.
        setRetainInstance(true);
        // The arguments are parsed before super.onCreateView; createAdapter builds nothing while
        // csBottomTabBean is null.
        initPresenter();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initPresenter() {
        // getArguments() must not be null here, or this line throws a NullPointerException.
        Bundle mArguments = getArguments();
        csBottomTabBean = mArguments.getParcelable("coax_tab_bean");
        isAblum = mArguments.getBoolean("is_ablum");

        mPresenter = new CoaxSleepDataListPresenter(this, this, csBottomTabBean, isAblum);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Issues the initial request, which is the only request apart from load-more.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Rebuilds the presenter if it is missing, so a refresh never goes unhandled for lack of
        // one.
        if (mPresenter == null) {
            initPresenter();
        }

        mIsLoadMore = false;
        if (mPresenter != null) {
            if (initData) { //只在首次刷新时请求数据
                return;
            }
            initData = true;

            showFreshingView();
            mPresenter.requestDataList(page, page_size);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // bCanloadMore comes from the base class and becomes false once a page reports no more
        // data, which blocks further requests.
        if (!bCanloadMore) return;
        mIsLoadMore = true;
        if (mPresenter != null) {
            mPresenter.requestDataList(page, page_size);
        }
    }

    /**
     * Returns the adapter's current rows, or null before createAdapter has built an adapter.
     */
    public List<StoryBean> getStoryList() {
        if (mAdapter!=null) return mAdapter.getData();
        return null;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Pull-to-refresh is disabled, so data arrives only from the initial request and from
        // load-more.
        refreshLayout.setEnableRefresh(false);//下拉刷新不可用

        // A header is inflated on every call, but it is attached only when a new adapter is
        // created below.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.coaxsleep_tab_story_list_header, null, false);
        mTvStoryCount = headerView.findViewById(R.id.tv_story_count);

        // Without a tab bean no adapter is created, and null is returned.
        if (mAdapter == null && csBottomTabBean != null) {
            if (!isAblum) {
                mAdapter = new CoaxSleepStoryListAdapter(csBottomTabBean, this);
                getRecyclerView().addOnItemTouchListener(((CoaxSleepStoryListAdapter) mAdapter).innerItemListener);

            } else {
                mAdapter = new CoaxSleepAblumListAdapter(csBottomTabBean);
                getRecyclerView().addOnItemTouchListener(((CoaxSleepAblumListAdapter) mAdapter).innerItemListener);
            }
            mAdapter.setOnLoadMoreListener(this);
            mAdapter.addHeaderView(headerView);
        }

        return mAdapter;
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }


    @Override
    public void setAblumDataList(List<AblumBean> list, boolean bCanloadMore, int page) {
        // Story-mode fragments ignore album results, and the same holds in reverse in
        // setStoryDataList.
        if (isAblum && mAdapter != null) {
            if (!mIsLoadMore) {
                // Album lists hide the count header, while story lists show it.
                mTvStoryCount.setVisibility(View.GONE);
                adapterFresh(list);
            } else {
                adapterLoadMore(list);
            }

            // A page that says no more ends loading; one that says more keeps the next page.
            this.bCanloadMore = bCanloadMore;
            if (this.bCanloadMore == false) {
                adapterLoadComplete();
            } else {
                // Keeps the page index the presenter reported, for use by the next
                // onLoadMoreRequested.
                this.page = page;
            }
        }
    }

    @Override
    public void setStoryDataList(List<StoryBean> list, int count, boolean hasMore, int page) {
        if (!isAblum && mAdapter != null) {//故事列表
            if (!mIsLoadMore) {
                mTvStoryCount.setVisibility(View.VISIBLE);
                // For example, a count of 12 gives the text "共12个故事".
                String storyCount = String.format("共%d个故事", count);
                mTvStoryCount.setText(storyCount);
                adapterFresh(list);

                // The cast assumes the parent is a CoaxSleepFragmentBase; without a parent, no
                // play-state sync happens.
                CoaxSleepFragmentBase parent = (CoaxSleepFragmentBase) getParentFragment();
                if (parent != null) {
                    // Runs 200 ms later. Tabs whose type equals COAX_SELLP_ALBUM hand the list to
                    // dealWithPlayControlNoPause with index 0, and the other tabs call
                    // updatePlayingStatus.
                    getRecyclerView().postDelayed(() -> {
                        if (csBottomTabBean != null && TextUtils.equals(COAX_SELLP_ALBUM, csBottomTabBean.type)) {//为专辑的处理
                            parent.dealWithPlayControlNoPause(getStoryList(), 0);
                        } else {
                            parent.updatePlayingStatus(getStoryList());
                        }
                    }, 200);

                    // Runs 500 ms later, after the 200 ms step: it sets the tab name and then
                    // marks the playing story in the list.
                    getRecyclerView().postDelayed(() -> {
                        parent.setTabName();
                        isInCurrentListAndChangeStatus(getStoryList());//检查故事列表的播放状态
                    }, 500);
                }
            } else {
                adapterLoadMore(list);
            }

            // Both conditions are needed: with page_size 20, a page of 15 stories ends paging even
            // when hasMore is true.
            bCanloadMore = hasMore && list.size() == page_size;
            if (bCanloadMore == false) {
                adapterLoadComplete();
            } else {
                this.page = page;
            }
        }
    }

    /**
     * Sends analytics for every tap before deciding between toggle, purchase and play.
     */
    @Override
    public void onItemClieck(int position, StoryBean storyBean) {
        mPresenter.analysisInteractionClick(storyBean);
        StoryBean objCurrentStory = PlayingControlHelper.getPlayingStory();
        CoaxSleepFragmentBase parent = (CoaxSleepFragmentBase) getParentFragment();
        if (parent != null) {
            // Clicking the story already loaded toggles it. Playing pauses and stops the
            // animation; any other state restarts playback.
            if (objCurrentStory != null && storyBean.getStoryid() == objCurrentStory.getStoryid()) {
                if (MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING) {
                    MusicServiceUtil.pausePlay(getActivity());
                    parent.stopPlayAnimation();
                } else {
                    MusicServiceUtil.reStart();
                    parent.startPlayAnimation();
                }
            } else if (mAdapter != null) {
                // For a story that must be bought, a product with an id above 0 opens its detail
                // page; otherwise a toast asks the user to buy first.
                if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                    CommonProductsBean productBean = storyBean.getProduct();
                    if (productBean != null && productBean.getProductid() > 0)
                        KaishuJumpUtils.jumpVipProductDetail(getContext(), productBean, null, "coaxsleep");
                    else {
                        ToastUtil.showMessage("请购买后收听");
                    }
                } else {
                    // The playlist holds only playable stories. Index comes from indexOf, which
                    // uses equals, and is -1 if the tapped story is not in the filtered list.
                    List<StoryBean> canPlayStoryList = OuterMemberStoryPlayUtils.getCanPlayData(mAdapter.getData());
                    if (canPlayStoryList != null && canPlayStoryList.size() > 0) {
                        int Index = canPlayStoryList.indexOf(storyBean);
                        PlayingControlHelper.setTitle("叫早");
                        PlayingControlHelper.setPlayingList(canPlayStoryList, Index, storyBean.getProduct(), null);
                        PlayingControlHelper.play(getContext());

                        parent.startPlayAnimation();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only voiceId is passed on; the parent recolors the adapter rows for that voice.
     */
    public void onPlayBegin(String url, int voiceId) {
        CoaxSleepFragmentBase parent = (CoaxSleepFragmentBase) getParentFragment();
        if (parent != null && mAdapter != null) {
            parent.changeStoryItemColor(mAdapter, mAdapter.getData(), voiceId);
        }
    }

    /**
     * 是否在当前列表中,存在则改变播放状态
     */
    private void isInCurrentListAndChangeStatus(List<StoryBean> list) {
        // Marks the first story whose id matches the playing story and refreshes the whole
        // adapter. It stops at the first match and does not clear isCheck on other rows.
        if (list == null) {
            return;
        }

        StoryBean objCurrentStory = PlayingControlHelper.getPlayingStory();
        if (objCurrentStory == null) return;

        for (int i = 0; i < list.size(); i++) {
            StoryBean storyBean = list.get(i);
            if (storyBean == null) continue;
            if (objCurrentStory.getStoryid() == storyBean.getStoryid()) {
                storyBean.isCheck = true;

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * After a purchase, flags the album at the adapter's pay position as bought. The isAblum check
     * ensures the casts match the adapter type, and the refresh is posted to the RecyclerView's
     * queue.
     */
    public void payForOk() {
        if (mAdapter != null && isAblum) {
            int payPosition = ((CoaxSleepAblumListAdapter) mAdapter).getPayForPosition();
            List<AblumBean> data = ((CoaxSleepAblumListAdapter) mAdapter).getData();
            if (data != null && payPosition < data.size()) {
                AblumBean ablumBean = data.get(payPosition);
                ablumBean.setAlreadybuy(1);
                if (recyclerView != null) {
                    recyclerView.post(() -> ((CoaxSleepAblumListAdapter) mAdapter).notifyDataSetChanged());
                }
            }
        }
    }
}
