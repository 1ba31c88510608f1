/*
 * View and presenter interfaces for a training camp's course comment pages. The presenter declares
 * requests to load the comment list, add a comment or reply, delete a reply, check and perform
 * clock-in, and load video, discussion and school entry headers. Every request except
 * setShowEmptyView also takes the hosting KSAbstractActivity. The view interfaces declare the
 * callbacks that carry each kind of result. All of these view interfaces build on the nested
 * BaseView loading pair, and View and OldView share the comment add, delete and error callbacks of
 * TempBaseView.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SchoolEnterData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;

import java.util.List;

/**
 *  私董会 训练营 课程列表
 */
public interface BaseTrainingCampListContract {

    /**
     * Loading show and hide pair that every view interface in this contract inherits; it is a
     * different type from the BaseView imported by the other contracts in this package.
     */
    interface BaseView {
        void showLoading();
        void hiddeLoading();
    }

    /**
     * Callbacks both comment list views share: the CommentAddnfo from adding a comment, the
     * PublicUseBean from deleting one, and an error signal with no arguments.
     */
    interface TempBaseView extends BaseView {
        void refreshAddCommentResult(CommentAddnfo commentAddnfo);
        void refreshDeleteCommentResult(PublicUseBean publicUseBean);
        void onResponseError();
    }

    //查询评论列表数据
    interface View extends TempBaseView {
        //刷新数据组装，最终刷新页面的唯一入口
        void refreshListData(List<CampCommentItemData> list);

        /**
         * Paging details arrive here, apart from the item list passed to refreshListData.
         */
        void updatePageInfo(CampCommonListBean.PageInfo pageInfo);
    }

    //查询评论列表数据
    interface OldView extends TempBaseView {
        /**
         * Unlike View, this variant gets the header, clock-in and whole CampCommonListBean results
         * as separate raw beans rather than one assembled item list.
         */
        void refreshSignordiscussHeader(SignOrDicussHeaderBean headerData);

        void refreshTodayClockInInfo(ClockInHeaderBean clockInHeaderBean);

        void refreshCommentListData(CampCommonListBean commentListBean);

        /**
         * Takes the AddCommentBean type that HomeWeikeService.toAddCommentClockin emits.
         */
        void refreshClockinData(AddCommentBean commentBean);
    }

    interface HeaderView extends BaseView {
        //设置今日是否已打卡
        void refreshClockInResult();
        //刷新课程详情
        void refreshCourseHeader(CourseDetail courseDetail);
    }

    interface SchoolOpenView extends BaseView {
        //刷新入学仪式详情
        void refreshSchoolEnterDetail(SchoolEnterData schoolEnterData);
    }

    /**
     * queryCommentList orders its arguments differently from HomeWeikeService.queryCommentList,
     * where commentId comes first and resourceTypeId last, so map each argument by name.
     */
    interface Presenter {
        //训练营评论列表
        void queryCommentList(KSAbstractActivity activity, int pageType, long commentId, int pageIndex, int pageSize, int resourceTypeId, String start, String end);
        //添加评论
        void toAddCommentClockin(KSAbstractActivity activity, String courseId, String content);
        //添加评论回复
        void addCampCommentReplay(KSAbstractActivity activity, CampCommentMsgItem commentItem);
        //删除评论回复
        void deleteCampCommentReply(KSAbstractActivity activity, long commentId, long replyId);
        //查询今日是否打卡
        void queryTodayClockInInfo(KSAbstractActivity activity, long componentId, long expandId);
        //去打卡
        void toClockIn(KSAbstractActivity activity, long componentId, long expandId);
        //查询视频页相关的内容
        void queryVideoHeaderData(KSAbstractActivity activity, long componentId);
        //查询讨论头部内容
        void querySignordiscussHeader(KSAbstractActivity activity, long componentId, long expandId, int headerType);
        //查询入学仪式
        void querySchoolEnterDetail(KSAbstractActivity activity, String courseId, String schoolId);
        //设置是否显示空评论视图
        void setShowEmptyView(boolean showEmptyView);
    }
}
