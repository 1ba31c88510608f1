/*
 * Contract for the training-camp notice list, personal courses and homework summary, with shared
 * loading callbacks in BaseView and separate views for paged lists and for the stage task summary.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.StageCourseTaskBean;

import java.util.List;

/**
 * 训练营 公告、个人课程、作业汇总
 */
public interface CampCommonContract {

    interface BaseView {
        void showLoading();
        void hiddeLoading();
    }

    interface View<T, I> extends BaseView {
        void refreshListData(List<I> list);

        void refreshData(T data);

        /**
         * Called when a later page fails, as distinct from the first load.
         */
        void loadNextPageFailed();
    }

    interface HomeSummaryView extends BaseView {
        void refreshStageCourseTaskData(StageCourseTaskBean stageCourseTaskBean);
    }

    interface Presenter {
        //公告列表
        void queryNoticeListData(KSAbstractActivity activity, int campId, int pageNo);
        //个人课程
        void queryPersonalCourseData(KSAbstractActivity activity, String userId, int pageNo);
        //作业汇总
        void queryStageCourseTask(KSAbstractActivity activity, long stageId, int type);
    }
}
