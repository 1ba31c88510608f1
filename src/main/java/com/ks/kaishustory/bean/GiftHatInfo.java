/*
 * A serializable gift item with a long id, a name, two image urls and an adorn flag.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class GiftHatInfo implements Serializable {
    public boolean adorn;
    public long giftId;
    public String giftImgUrl;
    public String giftName;
    public String modelImgUrl;
}
