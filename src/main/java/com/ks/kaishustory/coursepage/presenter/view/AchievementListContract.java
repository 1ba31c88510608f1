/*
 * Contract between the achievement-board screen and its presenter: the presenter loads one page of
 * a stage's list and reports the list, a data error or a network error.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementListBean;

/**
 * 成就榜
 */
public interface AchievementListContract {

    interface View {
        void onGetAchievementList(AchievementListBean listBean);

        void onGetDataError(Throwable error);

        void onNetWorkError();
    }

    interface Presenter {
        void getAchievementList(KSAbstractActivity activity, int stageId, int pageNo);
    }
}
