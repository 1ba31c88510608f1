package com.ks.kaishustory.event;

public class NewUserEvent {
    public String hasData;
    public String position;
}
