package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class GasStationBean extends PublicUseBean<GasStationBean> implements Serializable {

    public static class GasStation implements Serializable {
        private String type;
        private String title;
        private String duration;
        private String createTimeStr;
        private int viewCount;
        private String id;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public int getViewCount() {
            return viewCount;
        }

        public String getId() {
            return id;
        }
    }
}
