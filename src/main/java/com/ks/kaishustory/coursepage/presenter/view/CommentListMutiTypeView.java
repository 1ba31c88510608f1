/*
 * Callbacks for a comment list screen: ending the refresh, delivering comment data, a load
 * failure, and the outcomes of deleting a reply, replying and commenting.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommentsCompatibleViewModule;
import com.ks.kaishustory.presenter.view.BaseView;

public interface CommentListMutiTypeView extends BaseView {

    void endRefreshView();

    void refreshCommentData(CommentsCompatibleViewModule data);

    void getCommentFailed();

    void deleteReplyStatus(boolean status);

    void doReplyMsgStatus(boolean status);

    void doCommentStatus(CommentsCompatible mTransformCompatible);
}
