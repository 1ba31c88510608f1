package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class AnalysisEventItem implements Serializable {
    public String event;
    public int eventid;
    public int eventtime;
    public boolean isuv;
    public String page;
    public String param;
    public String project;
    public String source;
    public String userid;
    public AnalysisEventItem() {
    }
    public AnalysisEventItem(String arg0, String arg1, String arg2, String arg3, String arg4) {
    }
}
