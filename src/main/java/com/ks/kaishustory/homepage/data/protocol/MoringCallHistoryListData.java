/*
 * One day entry: an int week, a date string, and flags for the current day and for completion.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class MoringCallHistoryListData implements Serializable {
    public int week;
    public String dateStr;
    public boolean currentDay;
    public boolean complete;
}
