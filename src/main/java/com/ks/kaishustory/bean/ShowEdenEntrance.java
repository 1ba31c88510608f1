/*
 * Carries one show flag; the no-arg constructor leaves it false.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ShowEdenEntrance implements Serializable {
    public boolean show;

    public ShowEdenEntrance() {
    }

    public ShowEdenEntrance(boolean show) {
        this.show = show;
    }
}
