package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampCourseItemData implements Serializable {
    private String homeworkEntrance;
    private Long courseId;
    private String hasTask;
    private String process;
    private int startStatus;
    private String iconUrl;
    private String storyName;
    private String homeworkCompletionStatus;
    private String isInClass;
    private String punchStatus;
    private long startTime;
    private boolean groupFisrt;
    private boolean groupLast;

    public String getHomeworkEntrance() {
        return homeworkEntrance;
    }

    public Long getCourseId() {
        return courseId;
    }

    public String getHasTask() {
        return hasTask;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public int getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(int startStatus) {
        this.startStatus = startStatus;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getHomeworkCompletionStatus() {
        return homeworkCompletionStatus;
    }

    public String getIsInClass() {
        return isInClass;
    }

    public void setIsInClass(String isInClass) {
        this.isInClass = isInClass;
    }

    public String getPunchStatus() {
        return punchStatus;
    }

    public void setPunchStatus(String punchStatus) {
        this.punchStatus = punchStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setGroupFisrt(boolean groupFisrt) {
        this.groupFisrt = groupFisrt;
    }

    public void setGroupLast(boolean groupLast) {
        this.groupLast = groupLast;
    }
}
