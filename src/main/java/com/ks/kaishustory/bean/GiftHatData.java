/*
 * Serializable wrapper whose only field is a GiftHatInfo under giftInfo.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class GiftHatData implements Serializable {
    public GiftHatInfo giftInfo;
}
