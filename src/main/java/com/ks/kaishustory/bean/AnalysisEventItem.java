/*
 * Records one event entry: page, event, param, source, project and a millisecond timestamp.
 * eventid, isuv and userid are left at their defaults by both constructors.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class AnalysisEventItem implements Serializable {
    public String event;
    public int eventid;
    public long eventtime;
    public boolean isuv;
    public String page;
    public String param;
    public String project;
    public String source;
    public String userid;

    public AnalysisEventItem() {
    }

    public AnalysisEventItem(String page, String event, String param, String source, String project) {
        this.page = page;
        this.event = event;
        this.param = param;
        this.source = source;
        this.project = project;
        // Stamped with the current time at construction, so it marks when the object was built.
        // The no-argument constructor leaves it at 0.
        this.eventtime = System.currentTimeMillis();
    }
}
