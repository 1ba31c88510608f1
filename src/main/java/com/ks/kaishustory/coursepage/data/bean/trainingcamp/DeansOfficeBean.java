package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

/**
 * A camp's office tab: its notices, its materials and its teachers.
 */
public class DeansOfficeBean extends PublicUseBean<DeansOfficeBean> implements Serializable {
    public List<OfficeItemBean> noticeList;
    public List<OfficeItemBean> materialList;
    public List<TeacherInfo> teacherList;
}
