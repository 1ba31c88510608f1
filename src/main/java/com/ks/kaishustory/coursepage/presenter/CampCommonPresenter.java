/*
 * Loads camp notice pages and personal course pages into a list view, or a stage's course task
 * summary into a summary view, depending on the constructor used. Each constructor sets one view
 * and leaves the other null, so every query returns early unless its view is present. List results
 * are wrapped item by item into CampCommonTabItem rows and handed over as rows first, then as the
 * raw response. Requests end with the calling activity's lifecycle.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;

import java.util.ArrayList;

/**
 * Presenter of the camp notice list, the personal course page and the homework summary.
 */
public class CampCommonPresenter implements CampCommonContract.Presenter {
    private CampCommonContract.View mView;
    private CampCommonContract.HomeSummaryView mSummaryView;
    private HomeWeikeService mService;

    public CampCommonPresenter(CampCommonContract.View view) {
        mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    public CampCommonPresenter(CampCommonContract.HomeSummaryView view) {
        mSummaryView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryNoticeListData(KSAbstractActivity activity, int campId, int pageNo) {
        if (mView == null) {
            return;
        }
        // The raw-typed field is narrowed to the generic view type this query produces, so
        // refreshData takes a NoticeListBean.
        final CampCommonContract.View<NoticeListBean, CampCommonTabItem> view = mView;
        mService.queryNoticeListData(campId, pageNo)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    ArrayList<CampCommonTabItem> items = new ArrayList<>();
                    // A null response or list yields an empty row list, which is still delivered.
                    if (data != null && data.getList() != null) {
                        for (NoticeListBean.NoticeItemBean notice : data.getList()) {
                            items.add(new CampCommonTabItem(notice));
                        }
                    }
                    view.refreshListData(items);
                    // Rows are delivered before the raw response, and the view receives both on
                    // every success.
                    view.refreshData(data);
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure the notice list first receives an empty row list and then
                    // loadNextPageFailed.
                    view.refreshListData(new ArrayList<>());
                    view.loadNextPageFailed();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryPersonalCourseData(KSAbstractActivity activity, String userId, int pageNo) {
        if (mView == null) {
            return;
        }
        final CampCommonContract.View<PersonalCourseBean, CampCommonTabItem> view = mView;
        mService.queryPersonalCourseData(userId, pageNo)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    ArrayList<CampCommonTabItem> items = new ArrayList<>();
                    if (data != null && data.getList() != null) {
                        for (PersonalCourseBean.PersonalCourse course : data.getList()) {
                            items.add(new CampCommonTabItem(course));
                        }
                    }
                    view.refreshListData(items);
                    view.refreshData(data);
                }, throwable -> {
                    throwable.printStackTrace();
                    // Unlike notices, a failed personal course page only reports
                    // loadNextPageFailed and sends no empty row list.
                    view.loadNextPageFailed();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryStageCourseTask(KSAbstractActivity activity, long stageId, int type) {
        if (mSummaryView == null) {
            return;
        }
        mService.queryStageCourseTask(stageId, type)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    // Loading is hidden on both outcomes; a failure leaves the summary as it was.
                    mSummaryView.hiddeLoading();
                    mSummaryView.refreshStageCourseTaskData(data);
                }, throwable -> {
                    throwable.printStackTrace();
                    mSummaryView.hiddeLoading();
                });
    }
}
