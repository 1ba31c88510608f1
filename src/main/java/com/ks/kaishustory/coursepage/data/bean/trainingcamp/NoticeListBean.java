/*
 * Carries one page of notice items: the page number, a flag for whether more pages follow, and the
 * list, all reached through plain getters and setters. The nested item bean is Serializable but,
 * unlike the outer class, does not extend PublicUseBean.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class NoticeListBean extends PublicUseBean<NoticeListBean> implements Serializable {
    private int pageNo;
    private boolean more;
    /**
     * Null until something sets it, and getList returns the stored reference as is, so a caller
     * that iterates should check for null first.
     */
    private List<NoticeItemBean> list;

    public List<NoticeItemBean> getList() {
        return list;
    }

    public void setList(List<NoticeItemBean> list) {
        this.list = list;
    }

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

    public static class NoticeItemBean implements Serializable {
        private String coverImg;
        private String title;
        private String createTimeStr;
        private String subtitle;
        /**
         * Kept as an int rather than a boolean, so any value supplied passes through unchanged;
         * this class gives no meaning to its values.
         */
        private int isNew;
        private int jumpType;
        /**
         * A String here, while OfficeItemBean in the same package holds its id as an int.
         */
        private String id;

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
