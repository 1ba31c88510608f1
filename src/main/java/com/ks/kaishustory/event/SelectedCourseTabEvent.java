/*
 * Event carrying the selected course tab index.
 */
package com.ks.kaishustory.event;

public class SelectedCourseTabEvent {
    public int mTabSelectedIndex;

    public SelectedCourseTabEvent(int mTabSelectedIndex) {
        this.mTabSelectedIndex = mTabSelectedIndex;
    }
}
