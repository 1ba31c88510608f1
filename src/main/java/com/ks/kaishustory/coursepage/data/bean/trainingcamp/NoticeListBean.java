package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class NoticeListBean extends PublicUseBean<NoticeListBean> implements Serializable {
    private int pageNo;
    private boolean more;

    public int getPageNo() {
        return pageNo;
    }

    public boolean isMore() {
        return more;
    }

    public static class NoticeItemBean implements Serializable {
        private String coverImg;
        private String title;
        private String createTimeStr;
        private String subtitle;
        private String isNew;
        private int jumpType;
        private String id;

        public String getCoverImg() {
            return coverImg;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getIsNew() {
            return isNew;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getId() {
            return id;
        }
    }
}
