/*
 * Groups a list of AdBanner entries with one VipListBean, both as public fields.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.VipListBean;
import java.io.Serializable;
import java.util.List;

public class VipAllData implements Serializable {
    public List<AdBanner> banner_list;
    public VipListBean vip_list;
}
