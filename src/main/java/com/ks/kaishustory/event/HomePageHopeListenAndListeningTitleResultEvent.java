/*
 * Event carrying a position and an integer showMore value.
 */
package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningTitleResultEvent {
    public int showMore;
    public int position;

    public HomePageHopeListenAndListeningTitleResultEvent(int position, int showMore) {
        this.position = position;
        this.showMore = showMore;
    }

    /**
     * Returns the same value as the public showMore field.
     */
    public int getShowMore() {
        return showMore;
    }
}
