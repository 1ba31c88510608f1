/*
 * Event carrying a position and whether data was found.
 */
package com.ks.kaishustory.event;

public class HomePageMyBuyedHaveResultEvent {
    public boolean hasData;
    public int position;

    public HomePageMyBuyedHaveResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
