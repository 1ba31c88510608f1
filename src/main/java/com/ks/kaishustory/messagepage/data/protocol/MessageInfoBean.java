/*
 * Groups three message sections; two carry unread counts, while the third holds only a page.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import java.io.Serializable;

public class MessageInfoBean implements Serializable {
    public CommonInfoMessage notifyMessage;
    public CommonInfoMessage dynamicMessage;
    public CommonDetailMessage activityMessage;
}
