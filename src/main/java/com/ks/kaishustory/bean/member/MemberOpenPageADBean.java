/*
 * Holds a list of adverts for a page, each of which can be turned into an AdBanner by copying its
 * six fields into a new instance.
 */
package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.AdBanner;

import java.io.Serializable;
import java.util.List;

public class MemberOpenPageADBean implements Serializable {
    public List<ADItem> list;

    /**
     * Returns the list as stored, which is null when it was never set.
     */
    public List<ADItem> getList() {
        return list;
    }

    /**
     * An advert of the member page.
     */
    public static class ADItem implements Serializable {
        public int adid;
        public String imgurl;
        public String link;
        public String contenttype;
        public int contentid;
        public String title;

        public String getImgurl() {
            return imgurl;
        }

        /**
         * The same advert as the banner that the common jump takes.
         */
        public AdBanner parse2AdBanner() {
            // A fresh AdBanner is built on each call, and every copied field is a primitive or an
            // immutable String, so later changes to this item do not reach banners already
            // returned.
            AdBanner banner = new AdBanner();
            banner.adid = adid;
            banner.imgurl = imgurl;
            banner.link = link;
            banner.contenttype = contenttype;
            banner.contentid = contentid;
            banner.title = title;
            return banner;
        }
    }
}
