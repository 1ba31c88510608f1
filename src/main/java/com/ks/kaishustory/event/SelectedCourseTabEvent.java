package com.ks.kaishustory.event;

public class SelectedCourseTabEvent {
    public int mTabSelectedIndex;
}
