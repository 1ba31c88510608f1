/*
 * Fetches one page of achievements for a stage and passes the result or the error to the contract
 * view, bound to the calling activity's lifecycle.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.presenter.view.AchievementListContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

/**
 * Presenter of the achievement list page.
 */
public class AchievementListPresenter implements AchievementListContract.Presenter {
    private final AchievementListContract.View mView;
    private HomeWeikeService mService;

    public AchievementListPresenter(AchievementListContract.View view) {
        mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAchievementList(KSAbstractActivity activity, int stageId, int pageNo) {
        // When offline, the view gets onNetWorkError and no request is made, so onGetDataError is
        // left for failures of a request that was actually sent.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mView.onNetWorkError();
            return;
        }
        mService.queryAchievementList(stageId, pageNo)
                .compose(activity.bindToLifecycle())
                .subscribe(mView::onGetAchievementList, mView::onGetDataError);
    }
}
