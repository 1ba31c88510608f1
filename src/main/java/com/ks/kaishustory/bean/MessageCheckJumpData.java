package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MessageCheckJumpData extends PublicUseBean<MessageCheckJumpData> {
    public boolean jump;
    public String msg;
    public MessageCheckJumpData() {
    }
    public static MessageCheckJumpData parse(String respond) {
        return BeanParseUtil.parse(respond, MessageCheckJumpData.class);
    }
}
