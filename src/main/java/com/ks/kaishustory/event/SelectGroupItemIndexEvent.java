/*
 * Event carrying one index set by the constructor.
 */
package com.ks.kaishustory.event;

public class SelectGroupItemIndexEvent {
    public int index;

    public SelectGroupItemIndexEvent(int index) {
        this.index = index;
    }
}
