/*
 * A serializable event carrying a list position and whether data came back for it; the empty
 * constructor leaves 0 and false.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeRankListResultEvent implements Serializable {
    public boolean hasData;
    public int position;

    public HomeRankListResultEvent() {
    }

    public HomeRankListResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
