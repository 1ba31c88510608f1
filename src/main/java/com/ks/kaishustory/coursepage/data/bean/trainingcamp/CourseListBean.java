/*
 * Holds a stage's course page: stage extras in stageInfo and a list of course modules, each a
 * CampEnglishItemData with its own courses. Both fields are null until set.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class CourseListBean extends PublicUseBean<CourseListBean> implements Serializable {
    private CampStageInfoBean stageInfo;
    private List<CampEnglishItemData> list;

    public CampStageInfoBean getStageInfo() {
        return stageInfo;
    }

    public void setStageInfo(CampStageInfoBean stageInfo) {
        this.stageInfo = stageInfo;
    }

    public List<CampEnglishItemData> getList() {
        return list;
    }

    public void setList(List<CampEnglishItemData> list) {
        this.list = list;
    }
}
