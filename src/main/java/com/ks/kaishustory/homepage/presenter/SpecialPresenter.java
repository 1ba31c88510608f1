/*
 * Fetches a topic's details, the signed-in user's status for it and pages of its comments, all
 * through one MainTabService, and reports each outcome to SpecialView. Requests are wrapped by
 * bindLifecycleSchedulers from BasePresenter, using the LifecycleProvider passed to the
 * constructor.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.homepage.presenter.view.SpecialView;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 专题详情：专题内容、收藏状态、评论
 */
public class SpecialPresenter extends BasePresenter<SpecialView> {
    private final MainTabService mService;

    public SpecialPresenter(LifecycleProvider lifecycleProvider, SpecialView view) {
        super(lifecycleProvider, view);
        mService = new MainTabServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void loadSpecialData(int specialId) {
        // When offline, onNetWorkError is called and the method returns before any dialog is
        // dismissed. Both reply paths dismiss the dialog first.
        if (!isNetworkAvailableNoTip()) {
            mView.onNetWorkError();
            return;
        }
        bindLifecycleSchedulers(mService.getSpecialDetails(specialId))
                .subscribe(data -> {
                    mView.dismissDialog();
                    mView.onGetSpecialDetails(data);
                }, throwable -> {
                    mView.dismissDialog();
                    mView.onError();
                });
    }

    @SuppressLint("CheckResult")
    public void querySpecialStatus(String specialId, SpecialDetailsData specialDetailsData) {
        // For a guest the status query is skipped entirely, so the view gets no status callback.
        if (!isLogined()) {
            return;
        }
        // specialDetailsData is passed back untouched, so the view receives the status together
        // with the details it supplied.
        bindLifecycleSchedulers(mService.querySpecialStatus(specialId, UserInfoCenterBridge.getMasterUserId()))
                .subscribe(data -> mView.onQuerySpecialStatusSuccess(data, specialDetailsData), throwable -> {
                });
    }

    /**
     * time 标记本次请求，页面据此丢弃过期的评论结果
     */
    @SuppressLint("CheckResult")
    public void loadComments(String userId, int specialId, String storyCommentId, int pageNo, int pageSize, String groupType, long time) {
        // Unlike the two methods above, this one makes no network or login check. time is returned
        // with the result unchanged.
        bindLifecycleSchedulers(mService.storyCommentList(specialId, storyCommentId, pageNo, pageSize, groupType))
                .subscribe(data -> mView.onGetComments(data, time), throwable -> {
                });
    }
}
