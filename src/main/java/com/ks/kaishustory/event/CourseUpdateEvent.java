/*
 * Event carrying a progress percent and a clock-in flag.
 */
package com.ks.kaishustory.event;

public class CourseUpdateEvent {
    public boolean mClockinSuccess;
    public int mProcessPercent;

    /**
     * This constructor leaves mClockinSuccess at its default of false.
     */
    public CourseUpdateEvent(int mProcessPercent) {
        this.mProcessPercent = mProcessPercent;
    }

    public CourseUpdateEvent(int mProcessPercent, boolean mClockinSuccess) {
        this.mProcessPercent = mProcessPercent;
        this.mClockinSuccess = mClockinSuccess;
    }
}
