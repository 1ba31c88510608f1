/*
 * Callbacks for the listen history: the total story count, one page of played items from the
 * database with its page number, and all finished stories with a flag for batch delete.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface MyListenHistoryView extends BaseView {

    void onLoadAllStoryCount(Integer latestHistoryCount);

    void onLoadListenedStoryFromDbSuccess(int page, List<LatestPlayItem> listed);

    void onLoadAllListenedStoryFromDBSuccess(ArrayList<StoryBean> finishStorys, boolean isBacthDelete);
}
