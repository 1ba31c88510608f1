/*
 * Event carrying a position and whether data was found; the constructor takes position first.
 */
package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningResultEvent {
    public boolean hasData;
    public int position;

    public HomePageHopeListenAndListeningResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
