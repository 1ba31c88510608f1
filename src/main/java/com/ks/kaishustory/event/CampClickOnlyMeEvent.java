package com.ks.kaishustory.event;

public class CampClickOnlyMeEvent {
    public boolean isSelected;
    public String mContentType;
}
