package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class GlobalLabel implements Serializable {
    public int labelid;
    public String labelname;
    public int layoutid;
    public GlobalLabel() {
    }
}
