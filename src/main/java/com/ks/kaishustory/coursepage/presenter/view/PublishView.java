/*
 * Callbacks for publishing a comment: the general publish result arrives as CampCommentItemData,
 * and the elite course comment submission has separate success and failure callbacks.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface PublishView extends BaseView{

    void requestAddPublishResultSuccess(CampCommentItemData bean);
    //精英提交评论
    void onKsCommitCourseCommentRequestFailSuccess(CommentAddBean commentAddBean);

    void onKsCommitCourseCommentRequestFail();
}
