package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class LingquRecordBean implements Serializable {
    public String receivenickname;
    public long receivetime;
    public LingquRecordBean() {
    }
}
