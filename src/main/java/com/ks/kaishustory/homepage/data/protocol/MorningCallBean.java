package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class MorningCallBean implements Serializable {
    public String currentMonth;
    public Collection<? extends MoringCallHistoryListData> historyList;
    public long wakeUpBeginTime;
    public long wakeUpEndTime;
    public String completeCount;
}
