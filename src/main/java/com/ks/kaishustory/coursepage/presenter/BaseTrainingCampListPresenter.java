/*
 * Drives training camp comment lists, clock-in, the discussion and video headers and the
 * school-entry detail, for whichever of four view kinds the presenter was built with. Each public
 * constructor runs the private one to create the service and fills exactly one view field, leaving
 * the others null. Each method therefore checks its own view, either before requesting or before
 * delivering the result. The new-style View and OldView share the TempBaseView callbacks reached
 * through listView(). Requests end with the passed activity's lifecycle, and errors either reach
 * the list view's onResponseError or are only printed.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the training camp comment lists, clock-in, discussion headers and the entrance
 * ceremony.
 */
public class BaseTrainingCampListPresenter implements BaseTrainingCampListContract.Presenter {
    /**
     * Exactly one of these four view fields is set, by the constructor used, and none is
     * reassigned afterwards.
     */
    private BaseTrainingCampListContract.View mView;
    private BaseTrainingCampListContract.OldView mOldView;
    private BaseTrainingCampListContract.HeaderView mHeaderView;
    private BaseTrainingCampListContract.SchoolOpenView mSchoolOpenView;
    private HomeWeikeService mService;
    private boolean mShowEmptyView;

    private BaseTrainingCampListPresenter() {
        mService = new HomeWeikeServiceImpl();
    }

    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.View view) {
        this();
        mView = view;
    }

    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.OldView view) {
        this();
        mOldView = view;
    }

    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.HeaderView view) {
        this();
        mHeaderView = view;
    }

    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.SchoolOpenView view) {
        this();
        mSchoolOpenView = view;
    }

    /**
     * Prefers the new-style View over OldView. A presenter built for a HeaderView or
     * SchoolOpenView gets null here, which is why callers check the result.
     */
    private BaseTrainingCampListContract.TempBaseView listView() {
        return mView != null ? mView : mOldView;
    }

    /**
     * Shared error path for the reply and clock-in requests: it prints the error, then tells the
     * list view if there is one.
     */
    private void onResponseError(Throwable throwable) {
        throwable.printStackTrace();
        if (listView() != null) {
            listView().onResponseError();
        }
    }

    @Override
    public void setShowEmptyView(boolean showEmptyView) {
        mShowEmptyView = showEmptyView;
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryCommentList(KSAbstractActivity activity, int pageType, long commentId, int pageIndex, int pageSize, int resourceTypeId, String start, String end) {
        // Without a list view there is nobody to show the page, so the request is not sent at all.
        if (listView() == null) {
            return;
        }
        // Callers pass the page first and the course id second; the service takes the page last.
        mService.queryCommentList(commentId, pageIndex, pageSize, resourceTypeId, start, end, pageType)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    // Loading is hidden before the branch so both list view kinds get it.
                    listView().hiddeLoading();
                    // The new-style View gets flattened rows plus paging info; OldView receives
                    // the raw response instead.
                    if (mView != null) {
                        List<CampCommentItemData> list = new ArrayList<>();
                        if (data.list != null) {
                            // a homework list's first page opens with the user's own homework's title row, which shares it once reviewed
                            for (CampCommentItemData item : data.list) {
                                // A title row is added only when pageIndex is 3, pageType is at
                                // most 1, no row has been added yet and the item belongs to the
                                // master user. Once the title is in, the list is no longer empty,
                                // so at most one title is added, and it sits before every item
                                // appended below. For example, items by A, me, me give the rows
                                // title(me), A, me, me.
                                if (pageIndex == 3 && pageType <= 1 && list.isEmpty() && UserInfoCenterBridge.getMasterUserId().equals(item.userId)) {
                                    // The title is a JSON round-trip copy, so setting its itemType
                                    // and itemTitle leaves the original item, still added below,
                                    // unchanged.
                                    CampCommentItemData title = JSON.parseObject(JSON.toJSONString(item), CampCommentItemData.class);
                                    title.itemType = 101;
                                    title.itemTitle = "我的作业";
                                    list.add(title);
                                }
                            }
                            list.addAll(data.list);
                        }
                        mView.refreshListData(list);
                        // A missing pageInfo is replaced by a fresh PageInfo, so updatePageInfo
                        // does not receive null.
                        mView.updatePageInfo(data.pageInfo != null ? data.pageInfo : new CampCommonListBean.PageInfo());
                    } else {
                        mOldView.refreshCommentListData(data);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // listView() was checked as non-null before subscribing and the view fields
                    // are not reassigned, so it is still set here.
                    listView().hiddeLoading();
                    listView().onResponseError();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void toAddCommentClockin(KSAbstractActivity activity, String courseId, String content) {
        // The request is sent for any view kind, but only an OldView sees the clock-in result;
        // errors still reach a list view if one exists.
        mService.toAddCommentClockin(courseId, content)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (mOldView != null) {
                        mOldView.refreshClockinData(data);
                    }
                }, this::onResponseError);
    }

    @SuppressLint("CheckResult")
    @Override
    public void addCampCommentReplay(KSAbstractActivity activity, CampCommentMsgItem commentItem) {
        // fastjson's toJSON turns the reply bean into a JSONObject, which the service takes as the
        // request body.
        JSONObject json = (JSONObject) JSON.toJSON(commentItem);
        mService.addCampCommentReplay(json)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (listView() != null) {
                        listView().refreshAddCommentResult(data);
                    }
                }, this::onResponseError);
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteCampCommentReply(KSAbstractActivity activity, long commentId, long replyId) {
        mService.deleteCampCommentReply(commentId, replyId)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (listView() != null) {
                        listView().refreshDeleteCommentResult(data);
                    }
                }, this::onResponseError);
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryTodayClockInInfo(KSAbstractActivity activity, long componentId, long expandId) {
        // Only OldView consumes today's clock-in info; failures are printed without any view
        // callback.
        mService.queryTodayClockInInfo(componentId, expandId)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (mOldView != null) {
                        mOldView.refreshTodayClockInInfo(data);
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void toClockIn(KSAbstractActivity activity, long componentId, long expandId) {
        mService.toClockIn(componentId, expandId)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    // The header refreshes only when the response reports OK; a failed clock-in or
                    // an error leaves it untouched.
                    if (data != null && data.isOK() && mHeaderView != null) {
                        mHeaderView.refreshClockInResult();
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryVideoHeaderData(KSAbstractActivity activity, long componentId) {
        // Checked before the request, so a presenter built for another view never sends it.
        if (mHeaderView == null) {
            return;
        }
        mService.queryVideoHeaderData(componentId)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    mHeaderView.hiddeLoading();
                    // A null response passes null to refreshCourseHeader instead of skipping the
                    // call.
                    mHeaderView.refreshCourseHeader(data == null ? null : data.getCourseDetail());
                }, throwable -> {
                    throwable.printStackTrace();
                    mHeaderView.hiddeLoading();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void querySignordiscussHeader(KSAbstractActivity activity, long componentId, long expandId, int headerType) {
        // Sent for any view kind but delivered only to an OldView.
        mService.querySignordiscussHeader(componentId, expandId, headerType)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (mOldView != null) {
                        mOldView.refreshSignordiscussHeader(data);
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void querySchoolEnterDetail(KSAbstractActivity activity, String courseId, String schoolId) {
        if (mSchoolOpenView == null) {
            return;
        }
        mService.querySchoolEnterDetail(courseId, schoolId)
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    // Loading is hidden on both outcomes; only success refreshes the detail.
                    mSchoolOpenView.hiddeLoading();
                    mSchoolOpenView.refreshSchoolEnterDetail(data);
                }, throwable -> {
                    throwable.printStackTrace();
                    mSchoolOpenView.hiddeLoading();
                });
    }
}
