package com.ks.kaishustory.event;

public class HomePageMyBuyedHaveResultEvent {
    public String hasData;
    public String position;
}
