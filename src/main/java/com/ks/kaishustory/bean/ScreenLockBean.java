package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ScreenLockBean implements Serializable {
    public ScreenLockBean() {
    }

    public ScreenLockBean(boolean arg0) {
    }
}
