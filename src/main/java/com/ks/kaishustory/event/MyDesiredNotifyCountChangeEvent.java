package com.ks.kaishustory.event;

public class MyDesiredNotifyCountChangeEvent {
    public boolean isWantToListen;
    public int position;
}
