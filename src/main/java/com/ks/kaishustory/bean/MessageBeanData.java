package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBeanData extends PublicUseBean<MessageBeanData> {
    public MessageBeanData.MsgInfo msginfo;
    public String req_timestamp;

    public static MessageBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, MessageBeanData.class);
    }

    public static class MsgInfo implements Serializable {
        public List<Object> list;
        public boolean more;
    }
}
