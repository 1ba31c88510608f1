/*
 * Loads the training camp screens into whichever view kind the presenter was built for: course
 * lists, English courses, gas station and dean's office pages, camp detail, materials and featured
 * comments. The private constructor creates the service; each public one sets exactly one of four
 * view fields. Each query returns early unless its view is set, except toHideRedPoint, which needs
 * no view. Paged results for the main View pass through showPage, and every request ends with the
 * lifecycle of the passed fragment or activity.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the training camp pages: course lists, camp detail, materials and chosen comments.
 */
public class TrainingCampPresenter implements TrainingCampContract.Presenter {
    private TrainingCampContract.View mView;
    private TrainingCampContract.MaterialView mMaterialView;
    private TrainingCampContract.CampDescView mCampDescView;
    private TrainingCampContract.ActivityView mActivityView;
    private HomeWeikeService mService;
    /**
     * Set through setCampType and read only by queryCourseListData; it is 0 until set.
     */
    private int mCampType;

    private TrainingCampPresenter() {
        mService = new HomeWeikeServiceImpl();
    }

    public TrainingCampPresenter(TrainingCampContract.View view) {
        this();
        mView = view;
    }

    public TrainingCampPresenter(TrainingCampContract.MaterialView view) {
        this();
        mMaterialView = view;
    }

    public TrainingCampPresenter(TrainingCampContract.CampDescView view) {
        this();
        mCampDescView = view;
    }

    public TrainingCampPresenter(TrainingCampContract.ActivityView view) {
        this();
        mActivityView = view;
    }

    @Override
    public void setCampType(int campType) {
        mCampType = campType;
    }

    /** The first page replaces what the view shows; a later page is added to it. */
    private void showPage(int pageNo, Object data) {
        // Page 1 and anything lower, such as 0, count as the first page.
        if (pageNo <= 1) {
            mView.refreshPageData(data);
        } else {
            mView.refreshListData(data);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryCourseListData(AbstractFatherFragment fragment, int kind, int flag) {
        if (mView == null) {
            return;
        }
        // Only this query shows loading, and it is hidden again on both outcomes.
        mView.showLoading();
        // The service receives flag first and kind last, with the stored camp type in between.
        mService.queryCourseListData(flag, mCampType, kind)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> {
                    mView.hiddeLoading();
                    // showPage reads kind as the page number, so a kind of 1 or less replaces the
                    // view's data and a larger one appends to it.
                    showPage(kind, data);
                }, throwable -> {
                    mView.hiddeLoading();
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryEnglishCourseData(AbstractFatherFragment fragment, int pageNo, int campType) {
        if (mView == null) {
            return;
        }
        // The first service argument is fixed at 0, and the camp type comes from the parameter,
        // not from setCampType; failures are only printed.
        mService.queryEnglishListData(0, pageNo, campType)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> showPage(pageNo, data), Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryTrainingCampDetail(KSAbstractActivity fragment, String campId, int isPuerTea) {
        if (mActivityView == null) {
            return;
        }
        mService.queryTrainingCampDetail(campId, isPuerTea)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> {
                    // The refresh indicator ends on both outcomes; a failure also shows the error
                    // page.
                    mActivityView.endRefreshView();
                    mActivityView.refreshCampDetailData(data);
                }, throwable -> {
                    throwable.printStackTrace();
                    mActivityView.endRefreshView();
                    mActivityView.showGetDataErrorPage();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryMaterialListData(KSAbstractActivity fragment, int nextPage, int type) {
        if (mMaterialView == null) {
            return;
        }
        // The service takes the type first and the page second, the reverse of this method's
        // parameters.
        mService.queryMaterialListData(type, nextPage)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> {
                    ArrayList<MultiXLYDescTabItem> items = new ArrayList<>();
                    if (data != null && data.getList() != null) {
                        for (OfficeItemBean material : data.getList()) {
                            MultiXLYDescTabItem item = new MultiXLYDescTabItem();
                            // Each material becomes a row of type 108 holding the office bean. A
                            // null response or list gives an empty row list, which is still
                            // delivered.
                            item.itemType = 108;
                            item.mOfficeData = material;
                            items.add(item);
                        }
                    }
                    mMaterialView.refreshData(items);
                    mMaterialView.refreshLoadListData(data);
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure an empty row list is still delivered, and loadNextPageFailed is
                    // reported only for pages after the first.
                    mMaterialView.refreshData(new ArrayList<>());
                    if (nextPage > 1) {
                        mMaterialView.loadNextPageFailed();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryGasStationData(AbstractFatherFragment fragment, int pageNo) {
        if (mView == null) {
            return;
        }
        mService.queryGasStationData(pageNo)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> showPage(pageNo, data), Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryDeansOfficeData(AbstractFatherFragment fragment, int pageNo, int campType) {
        if (mView == null) {
            return;
        }
        // The service takes camp type before page, the reverse of this method's parameters;
        // failures are only printed.
        mService.queryDeansOfficeData(campType, pageNo)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> showPage(pageNo, data), Throwable::printStackTrace);
    }

    /**
     * The caller passes its camp id second and its page third.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryChoiceCommentList(AbstractFatherFragment fragment, int campId, int pageNo) {
        if (mCampDescView == null) {
            return;
        }
        mService.queryChoiceCommentList(campId, pageNo)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> {
                    List<MultiXLYDescTabItem> list = new ArrayList<>();
                    // each featured work is a comment row (type 110) of the description list
                    for (CampCommentItemData comment : data.list == null ? new ArrayList<CampCommentItemData>() : data.list) {
                        MultiXLYDescTabItem item = new MultiXLYDescTabItem();
                        item.itemType = 110;
                        item.mCommentItem = comment;
                        list.add(item);
                    }
                    // A null list gives no rows, and refreshData still runs, receiving pageNo
                    // alongside them.
                    mCampDescView.refreshData(list, pageNo);
                    mCampDescView.refreshLoadListData(data);
                }, throwable -> {
                    throwable.printStackTrace();
                    mCampDescView.loadNextPageFailed();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void toHideRedPoint(KSAbstractActivity fragment, int resType, int resId) {
        // Fire-and-forget: success is ignored and failures are only printed, so no view is needed.
        mService.toHideRedPoint(resType, resId)
                .compose(fragment.bindToLifecycle())
                .subscribe(data -> {
                }, Throwable::printStackTrace);
    }
}
