/*
 * Holds one course module in a stage's course list, as kept in CourseListBean.list. A module has a
 * name, header texts, a background image, counts, and its courses in courseVoList.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.ArrayList;

public class CampEnglishItemData implements Serializable {
    /**
     * Declared as ArrayList rather than List, so the stored object is always an ArrayList, which
     * is Serializable like the rest of the bean.
     */
    private ArrayList<CampCourseItemData> courseVoList;
    private int latest;
    private int stageId;
    private String moduleName;
    private int isShow;
    private String bgImg;
    private int moduleId;
    /**
     * updatedCourseCount and preCourseCount are stored independently; nothing here ties either one
     * to the size of courseVoList.
     */
    private int updatedCourseCount;
    private int preCourseCount;
    private String subhead;

    /**
     * Returns the stored list itself, so a caller that adds or removes courses changes this
     * module.
     */
    public ArrayList<CampCourseItemData> getCourseVoList() {
        return courseVoList;
    }

    public void setCourseVoList(ArrayList<CampCourseItemData> courseVoList) {
        this.courseVoList = courseVoList;
    }

    public int getLatest() {
        return latest;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getUpdatedCourseCount() {
        return updatedCourseCount;
    }

    public void setUpdatedCourseCount(int updatedCourseCount) {
        this.updatedCourseCount = updatedCourseCount;
    }

    public int getPreCourseCount() {
        return preCourseCount;
    }

    public void setPreCourseCount(int preCourseCount) {
        this.preCourseCount = preCourseCount;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }
}
