/*
 * Callbacks for a story list, with refreshType passed back alongside the loaded data.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface LatestAblumView extends BaseView {

    void onNetworkError();

    void onEndFreshingView();

    void onLoadStoryListSuccess(StoryBeanData data, int refreshType);
}
