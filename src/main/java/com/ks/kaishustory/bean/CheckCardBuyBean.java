/*
 * Carries clientUserId, an isBuy flag, message, msgType and title, each read through a getter.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CheckCardBuyBean implements Serializable {
    public int clientUserId;
    public boolean isBuy;
    public String message;
    public int msgType;
    public String title;

    public int getClientUserId() {
        return clientUserId;
    }

    /**
     * The name doubles "is" because the field itself starts with it, and the getter returns isBuy
     * unchanged.
     */
    public boolean isIsBuy() {
        return isBuy;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }
}
