package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class PersonalCourseBean extends PublicUseBean<PersonalCourseBean> implements Serializable {
    private CoursePageInfo pageInfo;
    private int campCount;
    private String headImg;
    private String nickname;
    private String starCount;
    private String taskCount;

    public CoursePageInfo getPageInfo() {
        return pageInfo;
    }

    public int getCampCount() {
        return campCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStarCount() {
        return starCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public static class PersonalCourse implements Serializable {
        private String coverUrl;
        private String productName;
        private String courseStr;
        private int productId;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getProductName() {
            return productName;
        }

        public String getCourseStr() {
            return courseStr;
        }

        public int getProductId() {
            return productId;
        }
    }

    public static class CoursePageInfo implements Serializable {
        private String pageNo;
        private boolean more;

        public String getPageNo() {
            return pageNo;
        }

        public boolean isMore() {
            return more;
        }
    }
}
