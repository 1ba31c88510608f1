/*
 * Reply envelope carrying a jump flag and a message next to the inherited errcode, errmsg and
 * result; parse delegates to BeanParseUtil.
 */
package com.ks.kaishustory.bean;


public class MessageCheckJumpData extends PublicUseBean<MessageCheckJumpData> {
    public boolean jump;
    public String msg;

    public static MessageCheckJumpData parse(String respond) {
        return BeanParseUtil.parse(respond, MessageCheckJumpData.class);
    }
}
