/*
 * Groups daily history entries with the current month, begin and end times as longs, and a
 * completion count kept as a string.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.List;

public class MorningCallBean implements Serializable {
    public int currentMonth;
    public List<MoringCallHistoryListData> historyList;
    public long wakeUpBeginTime;
    public long wakeUpEndTime;
    public String completeCount;
}
