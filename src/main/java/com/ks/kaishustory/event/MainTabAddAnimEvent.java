package com.ks.kaishustory.event;

public class MainTabAddAnimEvent {
    public String x;
    public String y;
}
