/*
 * Holds download data in three nested levels. DownloadInfo carries the product data and a stage
 * course holder, whose course list arrives as one String rather than a typed list.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class DownloadCourseListData implements Serializable {
    public DownloadInfo downloadInfo;

    public static class DownloadInfo implements Serializable {
        public CampStageCourseInfo campStageCourseInfo;
        public CampProductInfoData campProductInfo;

        public static class CampStageCourseInfo implements Serializable {
            public String campStageCourseVoList;
        }
    }
}
