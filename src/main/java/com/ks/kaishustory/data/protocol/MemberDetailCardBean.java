package com.ks.kaishustory.data.protocol;

import java.io.Serializable;

public class MemberDetailCardBean implements Serializable {

    public static class VipCardInfo implements Serializable {
        public String cardBgUrl;
        public String cardTextUrl;
        public int cardStatus;
        public long expireTime;
        public int vipType;
    }
}
