package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ScreenLockFinishBean implements Serializable {
    public ScreenLockFinishBean() {
    }
}
