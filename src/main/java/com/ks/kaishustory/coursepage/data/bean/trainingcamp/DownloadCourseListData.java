package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class DownloadCourseListData implements Serializable {
    public DownloadInfo downloadInfo;

    public static class DownloadInfo implements Serializable {
        public String campStageCourseInfo;
        public String campProductInfo;
    }
}
