package com.ks.kaishustory.event;

public class ViewPagerCanScrollEvent {
    public boolean isCanScroll;
}
