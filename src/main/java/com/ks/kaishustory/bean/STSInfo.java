package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class STSInfo implements Serializable {
    public STSInfo() {
    }
}
