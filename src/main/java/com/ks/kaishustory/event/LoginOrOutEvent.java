package com.ks.kaishustory.event;

public class LoginOrOutEvent extends com.ks.userinfocenter.event.LoginOrOutEvent {
    private boolean logOutEvent;

    public LoginOrOutEvent() {
    }

    public LoginOrOutEvent(String userid) {
        super(userid);
        this.logOutEvent = true;
    }

    public boolean isLogOutEvent() {
        return logOutEvent;
    }
}
