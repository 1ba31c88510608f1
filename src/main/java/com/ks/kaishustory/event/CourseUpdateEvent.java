package com.ks.kaishustory.event;

public class CourseUpdateEvent {
    public boolean mClockinSuccess;
    public int mProcessPercent;
}
