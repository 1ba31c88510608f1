/*
 * Holds one page of GiftHatInfo entries together with its page number.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.GiftHatInfo;
import java.io.Serializable;
import java.util.List;

public class MorningCallGifWrapper implements Serializable {
    public int pageNum;
    public List<GiftHatInfo> giftList;
}
