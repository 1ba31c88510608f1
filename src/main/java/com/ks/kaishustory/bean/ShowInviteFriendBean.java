/*
 * Holds a single int count, inviteLastCount, as sent by the server.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ShowInviteFriendBean implements Serializable {
    public int inviteLastCount;
}
