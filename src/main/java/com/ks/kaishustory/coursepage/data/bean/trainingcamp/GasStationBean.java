/*
 * Holds a page of GasStation entries with a public more flag. Each entry keeps an id, a type, a
 * title, a duration and creation time as Strings, and an int view count, all behind accessors.
 * MultiCourseTabItem wraps single entries for a list.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class GasStationBean extends PublicUseBean<GasStationBean> implements Serializable {
    public List<GasStation> list;
    public boolean more;

    public static class GasStation implements Serializable {
        private int type;
        private String title;
        /**
         * Duration and creation time are Strings shown as given; this class does no time parsing
         * or formatting.
         */
        private String duration;
        private String createTimeStr;
        /**
         * An int here, while GasStationDocumentBean keeps viewCount as a String.
         */
        private int viewCount;
        private int id;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
