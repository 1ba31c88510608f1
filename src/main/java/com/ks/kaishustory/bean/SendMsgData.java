/*
 * One message to send: comment type, target content, body, image and receiver.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SendMsgData implements Serializable {
    public int commentType;
    public int contentid;
    public int contenttype;
    public String msgbody;
    public String msgimg;
    public String receiverid;
}
