/*
 * View and presenter interfaces for a training camp's pages: a course list, a material list, a
 * camp description with chosen comments, and an activity showing the camp detail. The three list
 * views extend the nested BaseView loading pair. ActivityView does not, and instead has an error
 * page and an end-of-refresh callback. The presenter declares one query per data set, most of
 * which take a page number, plus a camp type setter and a red point removal.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MaterialListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;

import java.util.List;

/**
 *  私董会 训练营 课程列表
 */
public interface TrainingCampContract {

    /**
     * A separate type from the BaseView nested in BaseTrainingCampListContract, although it
     * declares the same two methods.
     */
    interface BaseView {
        void showLoading();
        void hiddeLoading();
    }

    /**
     * refreshPageData and refreshListData take Object, so an implementation has to check and cast
     * the payload itself, while refreshGroupListData is typed to CourseEnglishBean.
     */
    interface View extends BaseView {

        //查询第一页数据，所有行的数据都需要
        void refreshPageData(Object lesson);

        //查询后面三行数据
        void refreshListData(Object lesson);

        void refreshGroupListData(int type, CourseEnglishBean lesson);
    }

    interface MaterialView extends BaseView{
        void refreshData(List<MultiXLYDescTabItem> list);

        /**
         * Takes a loaded page as a MaterialListBean, whereas refreshData takes the built tab
         * items.
         */
        void refreshLoadListData(MaterialListBean list);

        void loadNextPageFailed();
    }

    interface CampDescView extends BaseView{
        /**
         * Unlike MaterialView.refreshData, the items come with a campTypeId.
         */
        void refreshData(List<MultiXLYDescTabItem> list, int campTypeId);

        void refreshLoadListData(ChoiceCommentBean list);

        void loadNextPageFailed();
    }

    interface ActivityView {

        /**
         * ActivityView has no loading pair; a failed load is reported through
         * showGetDataErrorPage.
         */
        void refreshCampDetailData(TrainingCampDetailBean data);

        void showGetDataErrorPage();

        void endRefreshView();
    }

    /**
     * queryTrainingCampDetail, queryMaterialListData and toHideRedPoint take a KSAbstractActivity
     * in a parameter named fragment; the other queries take an AbstractFatherFragment.
     */
    interface Presenter {
        //查询课程列表数据
        void queryCourseListData(AbstractFatherFragment fragment, int kind, int flag);
        //查询学员名企精英巡礼课
        void queryEnglishCourseData(AbstractFatherFragment fragment, int pageNo, int campType);
        //私董会班级课程列表
        void queryTrainingCampDetail(KSAbstractActivity fragment, String campId, int isPuerTea);
        //私董会班级课程列表
        void queryMaterialListData(KSAbstractActivity fragment, int nextPage, int type);
        //查询加油站数据
        void queryGasStationData(AbstractFatherFragment fragment, int pageNo);
        //查询首席教务处儿数据
        void queryDeansOfficeData(AbstractFatherFragment fragment, int pageNo, int campType);
        //查询私董会评选信息
        void queryChoiceCommentList(AbstractFatherFragment fragment, int pageNo, int campType);
        /**
         * Sets a camp type outside any query, while queryEnglishCourseData, queryDeansOfficeData
         * and queryChoiceCommentList take campType on each call.
         */
        void setCampType(int campType);
        //删除红点标签
        void toHideRedPoint(KSAbstractActivity fragment, int resType, int resId);
    }
}
