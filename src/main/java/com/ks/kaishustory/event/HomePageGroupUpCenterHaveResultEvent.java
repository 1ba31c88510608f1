/*
 * Event carrying a position and whether data was found.
 */
package com.ks.kaishustory.event;

public class HomePageGroupUpCenterHaveResultEvent {
    public boolean hasData;
    public int position;

    public HomePageGroupUpCenterHaveResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
