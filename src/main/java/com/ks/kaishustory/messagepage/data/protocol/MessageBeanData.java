/*
 * One response page of a message list, with the request timestamp the server returned.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import java.io.Serializable;

public class MessageBeanData implements Serializable {
    public String req_timestamp;
    public CommonDetailMessage msginfo;
}
