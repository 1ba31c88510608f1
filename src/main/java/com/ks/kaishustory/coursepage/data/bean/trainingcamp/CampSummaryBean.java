/*
 * Holds a list of StageSummary rows. Each row has a long stageId, an int stage number, a long
 * start time, and taskCount kept as a String.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 老师专区：老师所带的各期，每期的开课时间和已交作业数
 */
public class CampSummaryBean extends PublicUseBean<CampSummaryBean> implements Serializable {
    public List<StageSummary> list;

    public static class StageSummary implements Serializable {
        public long stageId;
        public int stage;
        public long classStartTime;
        public String taskCount;
    }
}
