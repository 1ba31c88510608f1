package com.ks.kaishustory.event;

public class HomeTabAbilityDataEvent {
    public String st;
}
