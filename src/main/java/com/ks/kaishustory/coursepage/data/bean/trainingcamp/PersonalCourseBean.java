/*
 * Bundles a profile header (head image, nickname, camp count and two count texts) with one page of
 * course entries and a separate paging object that says which page this is and whether another
 * follows. The outer class extends PublicUseBean; the two nested classes are plain Serializable
 * beans reached only through getters and setters.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class PersonalCourseBean extends PublicUseBean<PersonalCourseBean> implements Serializable {
    /**
     * Paging sits in its own nested object here, whereas NoticeListBean keeps pageNo and more on
     * the outer class; a caller reading paging must null-check this object before its fields.
     */
    private CoursePageInfo pageInfo;
    private int campCount;
    private String headImg;
    private String nickname;
    /**
     * Held as text, unlike campCount which is an int, so a caller that needs arithmetic must parse
     * it and handle a non-numeric value.
     */
    private String starCount;
    private String taskCount;
    private List<PersonalCourse> list;

    public CoursePageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CoursePageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public int getCampCount() {
        return campCount;
    }

    public void setCampCount(int campCount) {
        this.campCount = campCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public List<PersonalCourse> getList() {
        return list;
    }

    public void setList(List<PersonalCourse> list) {
        this.list = list;
    }

    public static class PersonalCourse implements Serializable {
        private String coverUrl;
        private String productName;
        private String courseStr;
        /**
         * An int product id; an entry that never set it reads as 0.
         */
        private int productId;

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCourseStr() {
            return courseStr;
        }

        public void setCourseStr(String courseStr) {
            this.courseStr = courseStr;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }

    /**
     * Holds the same two paging fields as NoticeListBean, wrapped for nesting.
     */
    public static class CoursePageInfo implements Serializable {
        private int pageNo;
        private boolean more;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }
    }
}
