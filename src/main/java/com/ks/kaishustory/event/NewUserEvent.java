/*
 * Event carrying a position and whether data was found.
 */
package com.ks.kaishustory.event;

public class NewUserEvent {
    public boolean hasData;
    public int position;

    public NewUserEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
