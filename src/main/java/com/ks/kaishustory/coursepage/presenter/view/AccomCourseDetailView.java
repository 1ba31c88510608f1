/*
 * Callbacks a course detail screen implements to receive the course detail, its product info and
 * its comment list, plus a separate signal to dismiss loading; it inherits the shared BaseView.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AccomCourseDetailView extends BaseView {

    void onGetCourseDetailSuccess(MultiCourseResult getCourseDetail);

    void onGetProductInfoSuccess(CommonProductsBean commonProductsBean);

    void onGetCommentListSuccess(CommentData commentData);

    void onDismissLoading();
}
