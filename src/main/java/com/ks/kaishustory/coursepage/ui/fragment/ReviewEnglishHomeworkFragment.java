package com.ks.kaishustory.coursepage.ui.fragment;

/**
 * 英语复习作业页面：训练营作业列表，按 course_detail_data 参数里的课程查询
 */
public class ReviewEnglishHomeworkFragment extends HomeworkListFragment {
}
