/*
 * Carries one lock flag; the no-arg constructor leaves it false.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ScreenLockBean implements Serializable {
    public boolean lock;

    public ScreenLockBean() {
    }

    public ScreenLockBean(boolean lock) {
        this.lock = lock;
    }
}
