/*
 * Gift package state: received, free-listen and limited-time flags, a draw count, time strings, a
 * marked word, a pack type and the gift products. Each product is a full CommonProductsBean with
 * its own received flag, limit time and story count added.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class KaishuFirstGiftBean implements Serializable {
    public boolean alreadyReceived;
    public int drawNum;
    public boolean freeListen;
    public String limitTime;
    public boolean limitedTime;
    public List<KaishuFirstGiftBean.GiftProductBean> list;
    public String markedWord;
    public String packType;
    public String validityTime;

    public boolean isAlreadyReceived() {
        return alreadyReceived;
    }

    public boolean isFreeListen() {
        return freeListen;
    }

    public boolean isLimitedTime() {
        return limitedTime;
    }

    /**
     * Its alreadyReceived belongs to each product and is separate from the package-level flag;
     * isAlreadyReceived here reads only the product's own flag.
     */
    public static class GiftProductBean extends CommonProductsBean {
        public boolean alreadyReceived;
        public String limitTime;
        public int storyNum;

        public boolean isAlreadyReceived() {
            return alreadyReceived;
        }
    }
}
