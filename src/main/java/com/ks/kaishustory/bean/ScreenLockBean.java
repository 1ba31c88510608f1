package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ScreenLockBean implements Serializable {
    public ScreenLockBean() {
    }
    public ScreenLockBean(boolean arg0) {
    }
}
