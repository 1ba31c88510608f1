package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.ArrayList;

public class CampEnglishItemData implements Serializable {
    private ArrayList<CampCourseItemData> courseVoList;
    private int latest;
    private int stageId;
    private String moduleName;
    private int isShow;
    private String bgImg;
    private int moduleId;
    private int updatedCourseCount;
    private int preCourseCount;
    private String subhead;

    public ArrayList<CampCourseItemData> getCourseVoList() {
        return courseVoList;
    }

    public int getLatest() {
        return latest;
    }

    public int getStageId() {
        return stageId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getBgImg() {
        return bgImg;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getUpdatedCourseCount() {
        return updatedCourseCount;
    }

    public int getPreCourseCount() {
        return preCourseCount;
    }

    public String getSubhead() {
        return subhead;
    }
}
