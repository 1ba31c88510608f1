/*
 * Pairs a practice video screen's callbacks with its presenter requests. The presenter declares
 * loading the course detail, asking for a play token by video id, fetching the download list and
 * clocking in. The view receives the video url and id, the course detail, a clock-in icon refresh,
 * network error toggles and a course data insert signal.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;

public interface CampPracticeVideoContract {

    interface View {

         void initVideoBuilderMode(String videoUrl, String videoId);

         void refreshCourseDetail(CourseDetail courseDetail);

         void refreshClockInIcon();

         void hiddeNetworkError();

         void showNetworkError();

         void onInsertCourseData();
    }

    interface Presenter {
        //查询课程详情
        void queryCourseDetail(KSAbstractActivity activity, Long courseId, long componentId, long expandId);
        //异步查询播放的playToken
        void asyncRequestPlayToken(KSAbstractActivity activity, long componentId, String videoId);

        /**
         * The only request here that needs the concrete CampPracticeVideoActivity rather than any
         * KSAbstractActivity.
         */
        void getCourseDownloadList(CampPracticeVideoActivity activity, String videoId);

        void toClockIn(KSAbstractActivity activity, Long courseId, long expandId);
    }
}
