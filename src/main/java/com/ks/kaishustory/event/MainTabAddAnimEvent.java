/*
 * Event carrying x and y integer coordinates.
 */
package com.ks.kaishustory.event;

public class MainTabAddAnimEvent {
    public int x;
    public int y;

    public MainTabAddAnimEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
