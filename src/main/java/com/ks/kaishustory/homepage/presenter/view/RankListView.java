/*
 * Callbacks for a ranked list. Refresh and load-more deliver entries through separate calls, and
 * the end, empty, error and refresh-time states each have their own call.
 */
package com.ks.kaishustory.homepage.presenter.view;

import android.support.v4.app.Fragment;

import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 排行榜列表页
 */
public interface RankListView extends BaseView {

    void refreshRankList(List<RankListData.ListBean> list);

    void loadMoreRankList(List<RankListData.ListBean> list);

    void showLoadEnd(boolean canLoadMore);

    void updateRefreshTime(String updateRefreshTime);

    void showNetworkErrorView();

    void onLoadMoreComplete();

    void showEmptyView();

    /**
     * The view also hands out its Fragment.
     */
    Fragment getFragment();
}
