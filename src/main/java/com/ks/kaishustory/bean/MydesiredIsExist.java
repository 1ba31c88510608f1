package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MydesiredIsExist implements Serializable {
    public boolean isExist;
    public MydesiredIsExist() {
    }
}
