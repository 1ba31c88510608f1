/*
 * Reply of the mmwk banner list: the PublicUseBean fields plus banner_list, the banners as
 * AdBanner entries.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class AdQinziBannerData extends PublicUseBean<AdQinziBannerData> implements Serializable {
    public List<AdBanner> banner_list;
}
