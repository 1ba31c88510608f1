/*
 * Response wrapper around one CourseDetail. ProductInfo is nested here and referenced from
 * CourseDetail.productInfo.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class CampCourseDetailBean extends PublicUseBean<CampCourseDetailBean> implements Serializable {
    public static final int DOWNLOAD_VIDEO_ALLOW = 1;

    private CourseDetail courseDetail;

    public CourseDetail getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    /**
     * Product summary for a course: its id, its purchase marker as an int, its name and its
     * content type, all public and unchecked.
     */
    public static class ProductInfo implements Serializable {
        public int productId;
        public int isAlreadyBuy;
        public String productName;
        public int contentType;
    }
}
