/*
 * Carries the user from a successful one-tap login to subscribers.
 */
package com.ks.userinfocenter.event;

import com.ks.kaishustory.bean.MasterUser;

/**
 * 个推一键登录成功事件
 */
public class GetuieLoginEvent {

    private MasterUser masterUser;

    public GetuieLoginEvent(MasterUser masterUser) {
        this.masterUser = masterUser;
    }

    public MasterUser getMasterUser() {
        return masterUser;
    }
}
