/*
 * Loads a course's detail, its product info and its first comment page as three independent
 * requests. Each request is wrapped by the base presenter's bindLifecycleSchedulers and reported
 * to the AccomCourseDetailView.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.coursepage.presenter.view.AccomCourseDetailView;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 陪娃神器课程详情：课程内容、商品信息、评论
 */
public class AccomCourseDetailPresenter extends BasePresenter<AccomCourseDetailView> {

    private final HomeWeikeService mService = new HomeWeikeServiceImpl();

    public AccomCourseDetailPresenter(LifecycleProvider lifecycleProvider, AccomCourseDetailView view) {
        super(lifecycleProvider, view);
    }

    @SuppressLint("CheckResult")
    public void getCourseDetail(int storyId) {
        // The loading indicator is dismissed on both success and failure, so the loading state
        // ends whichever way the request finishes.
        bindLifecycleSchedulers(mService.getCourseDetailRequest(storyId)).subscribe(data -> {
            mView.onDismissLoading();
            mView.onGetCourseDetailSuccess(data);
        }, throwable -> {
            throwable.printStackTrace();
            mView.onDismissLoading();
        });
    }

    @SuppressLint("CheckResult")
    public void getProductInfo(int storyId) {
        // Failures here are only printed; the view gets no callback and keeps whatever it already
        // showed.
        bindLifecycleSchedulers(mService.getProductInfoByStoryId(storyId))
                .subscribe(data -> mView.onGetProductInfoSuccess(data), Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void getCommentList(int storyId, int sectionId) {
        // Always asks for page 1, sending the story and section ids as strings together with the
        // current master user id.
        bindLifecycleSchedulers(mService.ksAccomCourseCommentList(1, String.valueOf(storyId), UserInfoCenterBridge.getMasterUserId(), String.valueOf(sectionId)))
                .subscribe(data -> mView.onGetCommentListSuccess(data), Throwable::printStackTrace);
    }
}
