/*
 * Result of finishing a daily task, holding only a GiftHatInfo.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MorningCallDayTaskFinishBean implements Serializable {
    public GiftHatInfo giftInfo;
}
