/*
 * Callbacks for the course listen history: the total count and one page of played items with its
 * page number.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyListenQinziHistoryView extends BaseView {

    void onLoadAllStoryCount(Integer latestHistoryCount);

    void onLoadCourseDataSuccess(int page, List<LatestPlayItem> streamTypes);
}
