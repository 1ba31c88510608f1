/*
 * Runs the rank list screen. It pages the hot and member rank lists 20 at a time, and also offers
 * play all, download all and an info dialog. Both lists share one page counter, and a refresh
 * resets it to 1. load handles the network check and the result for both lists. Play and download
 * first turn rank entries into stories filtered by getCanPlayData.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.presenter.view.RankListView;
import com.ks.kaishustory.homepage.service.RankListService;
import com.ks.kaishustory.homepage.service.impl.RankListServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 排行榜：热播榜、会员榜分页加载，播放全部、下载全部
 */
public class RankListPresenter extends BasePresenter<RankListView> {
    private static final int PAGE_SIZE = 20;
    private final RankListService mService;
    /**
     * The next page to request. It advances only after a non-empty page arrives, so an empty or
     * failed page asks for the same page next time.
     */
    private int mPageNum = 1;

    public RankListPresenter(LifecycleProvider lifecycleProvider, RankListView view) {
        super(lifecycleProvider, view);
        mService = new RankListServiceImpl();
    }

    public void loadRankListByHot(boolean isRefresh) {
        if (isRefresh) mPageNum = 1;
        // The observable is built with the current page before the network check runs in load.
        load(mService.getRankListByHot(mPageNum, PAGE_SIZE), isRefresh);
    }

    public void loadRankListByVip(boolean isRefresh) {
        if (isRefresh) mPageNum = 1;
        load(mService.getRankListByVip(mPageNum, PAGE_SIZE), isRefresh);
    }

    @SuppressLint("CheckResult")
    private void load(Observable<RankListData> observable, boolean isRefresh) {
        // Going offline on a refresh shows the error view; on load-more, it only completes the
        // load-more state.
        if (!isNetworkAvailableNoTip()) {
            if (isRefresh) {
                mView.showNetworkErrorView();
            } else {
                mView.onLoadMoreComplete();
            }
            return;
        }
        bindLifecycleSchedulers(observable)
                .subscribe(data -> {
                    List<RankListData.ListBean> list = data == null ? null : data.list;
                    // An empty page means the empty view on a refresh, or load end with no more on
                    // load-more.
                    if (list == null || list.isEmpty()) {
                        if (isRefresh) {
                            mView.showEmptyView();
                        } else {
                            mView.showLoadEnd(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // The update time is shown only on a refresh, and only when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(data.updateTime)) {
                            mView.updateRefreshTime(data.updateTime);
                        }
                        mView.refreshRankList(list);
                    } else {
                        mView.loadMoreRankList(list);
                    }
                    // For example, a refresh fetches page 1 and moves the counter to 2, so the
                    // next load-more asks for page 2.
                    mPageNum++;
                    mView.showLoadEnd(data.more);
                }, throwable -> {
                    if (isRefresh) {
                        mView.showNetworkErrorView();
                    } else {
                        mView.onLoadMoreComplete();
                    }
                });
    }

    /**
     * Collects the stories, skipping null entries and entries without a story; null input gives an
     * empty list.
     */
    private static List<StoryBean> toStories(List<RankListData.ListBean> data) {
        List<StoryBean> stories = new ArrayList<>();
        if (data == null) return stories;
        for (RankListData.ListBean bean : data) {
            if (bean != null && bean.story != null) stories.add(bean.story);
        }
        return stories;
    }

    /**
     * 正在播放本榜单时切换播放/暂停，否则从第一个可播放的故事开始播放
     */
    public void playAll(List<RankListData.ListBean> data) {
        List<StoryBean> canPlay = OuterMemberStoryPlayUtils.getCanPlayData(toStories(data));
        // With no playable stories, the user is told to buy first.
        if (canPlay == null || canPlay.isEmpty()) {
            ToastUtil.showMessage("请购买后收听");
            return;
        }
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        // If the playing story is in this list, playback toggles between pause and resume instead
        // of restarting.
        if (playing != null) {
            for (StoryBean story : canPlay) {
                if (story.getStoryid() == playing.getStoryid()) {
                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay(mView.getFragment().getContext());
                    } else {
                        MusicServiceUtil.reStart();
                    }
                    return;
                }
            }
        }
        // Otherwise the playing list becomes the playable stories, starting at index 0.
        PlayingControlHelper.setPlayingList(canPlay, 0, null, null);
        PlayingControlHelper.play(mView.getFragment().getContext());
    }

    public void downloadAll(List<RankListData.ListBean> data) {
        // Requires login; isLoginAndJump decides whether to continue.
        if (!isLoginAndJump()) return;
        int count = 0;
        for (StoryBean story : OuterMemberStoryPlayUtils.getCanPlayData(toStories(data))) {
            // Counts only stories for which goDownloading returns true; the toast appears only if
            // at least one was added.
            if (KaishuDownUtils.goDownloading(story, null)) count++;
        }
        if (count > 0) {
            ToastUtil.showMessage("已加入下载");
        }
    }

    public void showRankTipInfo() {
        Fragment fragment = mView.getFragment();
        // The dialog needs an attached activity; otherwise nothing is shown.
        if (fragment == null || fragment.getActivity() == null) return;
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("榜单说明")
                .setMessage("榜单按故事近期的收听人数排行，每天更新")
                .setPositiveButton("知道了", null)
                .show();
    }
}
