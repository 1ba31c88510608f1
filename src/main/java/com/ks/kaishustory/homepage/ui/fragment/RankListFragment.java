/*
 * Shows one ranking list, either hot or member, in a pull-to-refresh recycler list; the list type
 * comes from the "type" argument. RankListPresenter loads the pages and answers through the
 * RankListView callbacks. initView reads the type, wires the header buttons, shows a loading
 * dialog and starts the first refresh. onLoadMore asks for more pages until showLoadEnd turns
 * paging off. Play-all and download-all pass the adapter's rows to the presenter. An event-bus
 * subscription keeps the play-all icon in step with playback once play-all has been pressed; the
 * bus registration from initView is undone in onDestroyView.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.homepage.presenter.RankListPresenter;
import com.ks.kaishustory.homepage.presenter.view.RankListView;
import com.ks.kaishustory.homepage.ui.adapter.RankListAdapter;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class RankListFragment extends AbstractLinearRecycleViewFregmengTwinkling<RankListData.ListBean> implements RankListView, View.OnClickListener {

    /**
     * Values of rankType. Any other value from the arguments makes loadRankList end the refresh
     * without requesting anything.
     */
    public static final int RANK_TYPE_HOT = 0; // 热播
    public static final int RANK_TYPE_VIP = 1; // 会员

    private View playAllHeader;
    private ImageView mIvPlayStatus;
    private TextView mTvPlayStatus;
    private TextView mTvUpdateTime;
    private RankListAdapter mAdapter = null;
    private RankListPresenter mPresenter = null;
    private int rankType = RANK_TYPE_HOT;
    /**
     * Set when the play-all header is tapped and never cleared here. Until then freshPlayingIcon
     * leaves the header icon and text untouched.
     */
    private boolean isClickPlayAll = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. The tracking event is sent only once
        // isCreated() is true, and only on becoming visible.
        if (isCreated()) {
            if (isVisibleToUser) {
                AnalysisBehaviorPointRecoder.rankingListButtonClick(rankType == RANK_TYPE_HOT ? "hot_list" : "vip_list");
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must be created before the onRefresh call below, because loadRankList calls straight
        // into the presenter.
        mPresenter = new RankListPresenter(this, this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without "type" yields 0 from getInt, which is RANK_TYPE_HOT.
            rankType = bundle.getInt("type");
        }
        mTvUpdateTime = view.findViewById(R.id.tv_update_time);
        mIvPlayStatus = view.findViewById(R.id.iv_play_status);
        mTvPlayStatus = view.findViewById(R.id.tv_play_status);
        playAllHeader = view.findViewById(R.id.mycollections_view_play_all);
        View rlPlayAll = view.findViewById(R.id.rl_play_all);
        rlPlayAll.setOnClickListener(this);
        View ivDownload = view.findViewById(R.id.iv_download);
        ivDownload.setOnClickListener(this);
        mTvUpdateTime.setOnClickListener(this);
        if (rankType == RANK_TYPE_HOT) { // 热播需要显示播放全部与下载全部
            rlPlayAll.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.VISIBLE);
        } else {
            rlPlayAll.setVisibility(View.GONE);
            ivDownload.setVisibility(View.GONE);
        }
        // The type reaches the adapter only here, right after it is read from the arguments. If no
        // adapter exists yet, the type is not passed on.
        if (mAdapter != null) {
            mAdapter.setRankType(rankType);
        }
        // The dialog stays up until a callback such as showNetworkErrorView dismisses it.
        showLoadingDialog();
        onRefresh();
        BusProvider.getInstance().register(this);
    }

    /**
     * True between onAttach and onDetach. showNetworkErrorView checks it before putting the error
     * view into the adapter.
     */
    boolean attached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /**
     * After play-all has been pressed and a story is set as playing, shows the pause icon with
     * "全部暂停" while music plays, and the play icon with "全部播放" otherwise.
     */
    private void freshPlayingIcon() {
        StoryBean model = PlayingControlHelper.getPlayingStory();
        if (isClickPlayAll && mIvPlayStatus != null && model != null) {
            if (MusicServiceUtil.isPlaying()) {
                mIvPlayStatus.setImageResource(R.drawable.iv_story_pause_icon);
                mTvPlayStatus.setText("全部暂停");
            } else {
                mIvPlayStatus.setImageResource(R.drawable.iv_story_play_icon);
                mTvPlayStatus.setText("全部播放");
            }
        }
    }

    /**
     * Runs for every play-state event posted while this fragment is registered, from initView
     * until onDestroyView.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // bCanloadMore is written by showLoadEnd. When it is false, the footer is closed instead
        // of another page being requested.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            loadRankList(false);
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new RankListAdapter();
        mAdapter.setOnLoadMoreListener(this, getRecyclerView());
        // Lets the adapter's own item listener receive touches on the recycler view rows.
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_list_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView, so play-state events stop reaching a fragment
        // whose views are gone.
        BusProvider.getInstance().unregister(this);
        if (mAdapter != null) {
            // The adapter's download listener is registered with the shared DownloaderManager, so
            // it is removed here when the view is torn down.
            DownloaderManager.getInstance().removeFileDownloadListener(mAdapter.getFileDownloadListener());
        }
    }

    @Override
    public void onRefresh() {
        if (!bfresh)
            bfresh = true;
        // true asks the presenter for the first page again rather than the next one.
        loadRankList(true);
    }

    private void loadRankList(boolean isRefresh) {
        switch (rankType) {
            case RANK_TYPE_HOT:
                mPresenter.loadRankListByHot(isRefresh);
                break;
            case RANK_TYPE_VIP:
                mPresenter.loadRankListByVip(isRefresh);
                break;
            default:
                // An unknown rank type has nothing to load, so the refresh indicator is simply
                // stopped.
                endFreshingView();
                break;
        }
    }

    @Override
    public void refreshRankList(List<RankListData.ListBean> list) {
        // A response that arrives after the fragment has been removed is dropped. The play-all
        // header becomes visible only when data arrives.
        if (isAdded()) {
            playAllHeader.setVisibility(View.VISIBLE);
            adapterFresh(list);
            endFreshingView();
        }
    }

    @Override
    public void loadMoreRankList(List<RankListData.ListBean> list) {
        // Appends the page to the rows already in the adapter.
        adapterLoadMore(list);
        endFreshingView();
    }

    @Override
    public void showLoadEnd(boolean canLoadMore) {
        // Stored for onLoadMore. When false, the adapter's load-more footer is closed at once.
        bCanloadMore = canLoadMore;
        if (!bCanloadMore) {
            adapterLoadComplete();
        }
    }

    @Override
    public void updateRefreshTime(String updateRefreshTime) {
        if (mTvUpdateTime != null) {
            mTvUpdateTime.setText(updateRefreshTime);
        }
    }

    @Override
    public void showNetworkErrorView() {
        endFreshingView();
        // The play-all header is hidden on error and on empty results, and shown again by
        // refreshRankList.
        playAllHeader.setVisibility(View.GONE);
        if (attached) {
            // The retry action runs a full refresh again.
            adapterNetworkError(view -> onRefresh());
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreComplete() {
        endFreshingView();
        adapterLoadComplete();
    }

    @Override
    public void showEmptyView() {
        endFreshingView();
        playAllHeader.setVisibility(View.GONE);
        adapterEmpty(R.drawable.ic_my_listened, "空空如也~", false, false, false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_play_all) {//播放全部
            isClickPlayAll = true;
            if (mAdapter != null) {
                // Passes the adapter's current rows, which are only the pages loaded so far.
                mPresenter.playAll(mAdapter.getData());
            }
        } else if (id == R.id.iv_download) {//下载全部
            if (mAdapter != null) {
                mPresenter.downloadAll(mAdapter.getData());
            }
        } else if (id == R.id.tv_update_time) {
            // Tapping the update-time text asks the presenter to show the ranking explanation.
            mPresenter.showRankTipInfo();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected String getTitleStr() {
        return "排行榜";
    }

    @Override
    protected String getUmengPageName() { // 埋点
        return "排行榜";
    }

}
