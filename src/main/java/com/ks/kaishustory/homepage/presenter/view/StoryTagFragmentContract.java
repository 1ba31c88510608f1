/*
 * Pairs the group page view with its presenter. The view exposes the load dialog, paging and error
 * callbacks. The presenter pages layout data and runs a countdown that redraws adapter items; in
 * StoryTagFragmentPresenterImpl, destroy cancels that countdown.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 故事首页的能力标签分组页：按分组分页取楼层
 */
public interface StoryTagFragmentContract {
    interface StoryTagView extends BaseView {

        void setCanLoadMore(boolean canLoadMore);

        void onRequestLayoutDataSuccess(List<StoryCustomShowItem> list);

        void onRequestError();

        void showLoadDlg();

        void closeLoadDlg();
    }

    interface StoryTagPresenter {

        void requestLayoutData(int page, int pageSize);

        void startCountDownTimer(HomeStoryRecyclerAdapter adapter, List<StoryCustomShowItem> countTimerList);

        void destroy();
    }
}
