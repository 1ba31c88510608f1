package com.ks.kaishustory.event;

public class LoginOrOutEvent {
    private boolean logOutEvent;
    public String userid;

    public LoginOrOutEvent() {
    }

    public LoginOrOutEvent(String userid) {
        this.userid = userid;
        this.logOutEvent = true;
    }

    public boolean isLogOutEvent() {
        return logOutEvent;
    }
}
