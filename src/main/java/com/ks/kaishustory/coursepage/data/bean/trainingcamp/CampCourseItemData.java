/*
 * Holds one course in a course module, as kept in CampEnglishItemData.courseVoList. Every field is
 * private and reached through plain accessors that store and return values without checks.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampCourseItemData implements Serializable {
    private String homeworkEntrance;
    /**
     * A long, unlike the int ids in most sibling beans; CourseDetail also keeps courseId as a
     * long.
     */
    private long courseId;
    /**
     * hasTask, startStatus, homeworkCompletionStatus, isInClass and punchStatus are plain ints,
     * and any that are never set stay 0.
     */
    private int hasTask;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs the reader to parse it
     * first.
     */
    private String process;
    private int startStatus;
    private String iconUrl;
    private String storyName;
    private int homeworkCompletionStatus;
    private int isInClass;
    private int punchStatus;
    private long startTime;
    private boolean groupFisrt;
    private boolean groupLast;

    public String getHomeworkEntrance() {
        return homeworkEntrance;
    }

    public void setHomeworkEntrance(String homeworkEntrance) {
        this.homeworkEntrance = homeworkEntrance;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getHasTask() {
        return hasTask;
    }

    public void setHasTask(int hasTask) {
        this.hasTask = hasTask;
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

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public int getHomeworkCompletionStatus() {
        return homeworkCompletionStatus;
    }

    public void setHomeworkCompletionStatus(int homeworkCompletionStatus) {
        this.homeworkCompletionStatus = homeworkCompletionStatus;
    }

    public int getIsInClass() {
        return isInClass;
    }

    public void setIsInClass(int isInClass) {
        this.isInClass = isInClass;
    }

    public int getPunchStatus() {
        return punchStatus;
    }

    public void setPunchStatus(int punchStatus) {
        this.punchStatus = punchStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setGroupFisrt(boolean groupFisrt) {
        this.groupFisrt = groupFisrt;
    }

    public void setGroupLast(boolean groupLast) {
        this.groupLast = groupLast;
    }
}
