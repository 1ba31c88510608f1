/*
 * Event carrying a selection flag and a content type, both set once by the constructor.
 */
package com.ks.kaishustory.event;

public class CampClickOnlyMeEvent {
    public boolean isSelected;
    public int mContentType;

    public CampClickOnlyMeEvent(boolean isSelected, int mContentType) {
        this.isSelected = isSelected;
        this.mContentType = mContentType;
    }
}
