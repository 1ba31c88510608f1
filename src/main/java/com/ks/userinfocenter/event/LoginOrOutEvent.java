/*
 * The no-argument constructor makes a login event: isLogOutEvent is false and userid is "-1". The
 * one-argument constructor always marks a logout.
 */
package com.ks.userinfocenter.event;

/**
 * 登录或退出登录事件；退出时 userid 为退出前的用户id，未登录时为 "-1"
 */
public class LoginOrOutEvent {

    public String userid;
    private boolean logOutEvent;

    public LoginOrOutEvent() {
        this.userid = "-1";
    }

    public LoginOrOutEvent(String userid) {
        this.userid = userid;
        this.logOutEvent = true;
    }

    public boolean isLogOutEvent() {
        return logOutEvent;
    }
}
