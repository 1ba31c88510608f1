/*
 * Callbacks for one tab's list. The view receives either albums or stories, each with its own more
 * flag and page number.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 哄睡一个 tab 的故事或专辑列表；page 为下一次要请求的页
 */
public interface CoaxSleepDataListView extends BaseView {

    void onEndFreshingView();

    void setAblumDataList(List<AblumBean> list, boolean bCanloadMore, int page);

    /**
     * count is passed separately from the list's size.
     */
    void setStoryDataList(List<StoryBean> list, int count, boolean hasMore, int page);
}
