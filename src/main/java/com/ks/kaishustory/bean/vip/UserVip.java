/*
 * A user's vip state: card type and text, remaining times, expiry and service times, monthly flags
 * and a status code.
 */
package com.ks.kaishustory.bean.vip;

import java.io.Serializable;

public class UserVip implements Serializable {
    public String cardDetailsText;
    public int cardType;
    public int currentCardRemainTime;
    public long expireTime;
    public boolean hasBuyMonthly;
    public int isMonthly;
    public int remainTime;
    public long serviceTime;
    public int vipStatus;
}
