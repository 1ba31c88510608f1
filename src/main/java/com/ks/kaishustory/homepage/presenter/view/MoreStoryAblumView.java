/*
 * Callbacks for album lists: a search result, page info for more pages, a plain list, and failure.
 * The search result, the plain list and the failure each carry a type.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MoreStoryAblumView extends BaseView {

    void onEndFreshingView();

    void onNetWorkError();

    void onLoadSearchMoreAblumStoryListSuccess(StoryAblumRecommendDataV230 topAblumRecommendList, int type);

    void onRequestMoreAblumStoryListPageInfo(boolean more, int pageNo);

    void onMoreAblumStoryListSuccess(List<AblumBean> list, int type);

    void onLoadFail(int type);
}
