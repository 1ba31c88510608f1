/*
 * Pairs an unread count with one page of messages for a message group.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import java.io.Serializable;

public class CommonInfoMessage implements Serializable {
    public int unread;
    public CommonDetailMessage msginfo;
}
