/*
 * Callbacks for the morning call screen: the times, the stories together with their typed
 * sections, a network error view, a finished task with its flag, and a dialog shown when the
 * week's task completes.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 叫早页
 */
public interface MorningCallDataListView extends BaseView {

    void showWeekTaskCompleteDialog(MorningCallDayTaskFinishBean data);

    void loadTimeDataSuccess(MorningCallBean data);

    void loadStoryListSuccess(List<StoryBean> list, List<MorningCallMoreTypeSection> data);

    void showNeworkErrorView();

    void finishTask(MorningCallBean result, boolean isFinish);
}
