/*
 * Callbacks for a section list of albums and stories. The first page and later pages arrive
 * through separate calls, and the paging and empty states are set through their own calls.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface LayoutStoryView extends BaseView {

    void onNetworkError();

    void onLoadDataFail();

    void onSetAblumDataHasMore(boolean ablumHasMore);

    void onSetStoryDataInfo(boolean canloadMore, int p);

    void onSetStoryDataIsEmpty();

    void onSetStoryListStatus();

    void onLoadFirstDataSuccess(List<StoryAblumRecommendSection> sections);

    void onLoadMoreSuccess(List<StoryAblumRecommendSection> moreDatas);
}
