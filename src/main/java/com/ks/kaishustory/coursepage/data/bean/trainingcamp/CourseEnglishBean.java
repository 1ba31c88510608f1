/*
 * Declares no members of its own beyond what PublicUseBean supplies, typed to itself.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class CourseEnglishBean extends PublicUseBean<CourseEnglishBean> implements Serializable {

}
