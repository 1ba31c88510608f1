/*
 * Submits two kinds of training-camp posts through HomeWeikeService: a course comment with media
 * files, and a publish result for a task. Both calls are bound to the activity lifecycle. Each
 * reports failure through onKsCommitCourseCommentRequestFail, whether the device is offline or the
 * request errors, and reports success through its own view method. A user who is not logged in
 * gets no view callback, because each method returns as soon as isLoginAndJump fails.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.presenter.view.PublishView;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.util.List;

public class PublishPresenter extends BasePresenter<PublishView> {
    private final HomeWeikeService mService;

    public PublishPresenter(PublishActivity activity, PublishView view) {
        super(activity, view);
        mService=new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void ksCommitCourseCommentRequest(final KSAbstractActivity activity,final  int campId, int stageId,  String comment, List<MediaFile> mediaFileList) {
       // The network check runs before the login check, so an offline device shows a failure to
       // the view even when the user is logged out.
       if(!isNetWorkAvailableWithTip()){
           mView.onKsCommitCourseCommentRequestFail();
           return;
       }
       if(!isLoginAndJump())return;

        mService.ksCommitCourseCommentRequest(campId, stageId, comment,mediaFileList)
                .compose(activity.bindToLifecycle())
                .subscribe(campListCommentBean -> {
                            // The response bean is handed to the view as it is, with no null or
                            // status check.
                            mView.onKsCommitCourseCommentRequestFailSuccess(campListCommentBean);
                        },
                        throwable ->{
                            throwable.printStackTrace();
                            mView.onKsCommitCourseCommentRequestFail();
                        });
    }


    /**
     * 新增发布结果上报
     *
     * @param type
     * @param campId
     * @param stageId
     * @param tasksId
     * @param courseNo
     * @param hasSound
     * @param hasText
     * @param text_field
     * @param image_field
     * @param fileList
     */

    public void requestAddPublishResult(final KSAbstractActivity activity,final int type, final int campId,final  int stageId, final long tasksId,
                                        final long courseNo, final int hasSound, int hasText, String text_field,
                                        String image_field, List<MediaFile> fileList) {
        if(!isNetWorkAvailableWithTip()){
            mView.onKsCommitCourseCommentRequestFail();
            return;
        }
        if(!isLoginAndJump())return;

        // All arguments, including fileList, are forwarded to the service unchanged.
        mService.requestAddPublishResult(type,campId,stageId,tasksId,courseNo,hasSound
                ,hasText,text_field,image_field,fileList)
                .compose(activity.bindToLifecycle())
                .subscribe(bean -> {
                    mView.requestAddPublishResultSuccess(bean);
                }, throwable -> {
                    mView.onKsCommitCourseCommentRequestFail();
                    throwable.printStackTrace();
                });

    }
}
