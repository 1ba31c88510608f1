/*
 * Callbacks for the tag page. TagStoryListPresenter sends onNetworkError for a failed first page
 * and onLoadFail for a failed later page, plus the paging flags, album flags and empty-state
 * flags.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface TagStoryListView extends BaseView {

    void onLoadFail();

    void onNetworkError();

    void onLoadFirstPageSuccess(List<StoryAblumRecommendSection> list);

    void onLoadMorePageSuccess(List<StoryAblumRecommendSection> list);

    void onLoadMoreInfo(boolean bCanloadMore, int pagerIndex);

    void setAlbumMore(boolean isAlbumHasMore);

    void setStoryListStatusTrue();

    void setStoryIsEmpty();

    void setStoryListStatue();
}
