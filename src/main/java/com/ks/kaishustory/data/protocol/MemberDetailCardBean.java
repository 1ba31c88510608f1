/*
 * Serializable holder for a list of member cards, each with two image URLs, a status, an expiry
 * time and a vip type.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;
import java.util.List;

public class MemberDetailCardBean implements Serializable {
    public List<VipCardInfo> vipCardInfos;

    public static class VipCardInfo implements Serializable {
        public String cardBgUrl;
        public String cardTextUrl;
        public int cardStatus;
        public long expireTime;
        public int vipType;
    }
}
