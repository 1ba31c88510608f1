/*
 * Event carrying a want-to-listen flag and a list position.
 */
package com.ks.kaishustory.event;

public class MyDesiredNotifyCountChangeEvent {
    public boolean isWantToListen;
    public int position;

    public MyDesiredNotifyCountChangeEvent(boolean isWantToListen, int position) {
        this.isWantToListen = isWantToListen;
        this.position = position;
    }
}
