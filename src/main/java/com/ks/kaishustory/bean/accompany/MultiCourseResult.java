/*
 * Response holding one StoryBean and a list of MutiCourseDescItem rows, with no parse method of
 * its own.
 */
package com.ks.kaishustory.bean.accompany;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;
import java.util.List;

public class MultiCourseResult extends PublicUseBean<MultiCourseResult> implements Serializable {
    public StoryBean storyInfo;
    public List<MutiCourseDescItem> list;
}
