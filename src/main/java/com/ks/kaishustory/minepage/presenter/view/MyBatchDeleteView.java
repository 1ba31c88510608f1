/*
 * Callbacks used by MyBatchDeletePresenter. Delete success echoes the caller's source, ids, items
 * and close flag. Failures only dismiss the loading dialog. List pages arrive as StoryBeanData,
 * which is null on error.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyBatchDeleteView extends BaseView {

    void onDismissLoadingDialog();

    void onDeleteCollectListSuccess(int source, List<Integer> deleteIds, List<StoryBean> deleteDatas, boolean toClose);

    void onLoadCollectionStoryList(StoryBeanData storyBeanData);

    void onEndFreshingView();
}
