package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningResultEvent {
    public String hasData;
    public String position;
}
