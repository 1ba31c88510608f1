package com.ks.kaishustory.event;

public class LoginOrOutEvent {
    private boolean logOutEvent;

    public boolean isLogOutEvent() {
        return logOutEvent;
    }
}
