/*
 * Holds one public boolean, set by the constructor, stating whether scrolling is allowed.
 */
package com.ks.kaishustory.event;

public class ViewPagerCanScrollEvent {
    public boolean isCanScroll;

    public ViewPagerCanScrollEvent(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
