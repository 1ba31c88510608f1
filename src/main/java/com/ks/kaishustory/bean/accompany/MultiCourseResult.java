package com.ks.kaishustory.bean.accompany;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class MultiCourseResult extends PublicUseBean<MultiCourseResult> implements Serializable {
}
