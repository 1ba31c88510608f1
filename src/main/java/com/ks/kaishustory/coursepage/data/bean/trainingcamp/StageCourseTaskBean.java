/*
 * Has no fields of its own; its PublicUseBean type argument is a list of nested task records, each
 * a course id, course name and task count text.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class StageCourseTaskBean extends PublicUseBean<List<StageCourseTaskBean.StageCourseTask>> implements Serializable {

    public static class StageCourseTask implements Serializable {
        public String taskCount;
        public String courseName;
        public int courseId;
    }
}
