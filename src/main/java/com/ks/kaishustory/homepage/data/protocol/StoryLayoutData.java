/*
 * Holds one page of home layouts with its paging state (more, page_no) and details of the last
 * layout, parsed from JSON with fastjson. changeToShowItem flattens the layouts into
 * StoryCustomShowItem rows by walking the list in order. Each StoryLayout appends its own rows to
 * one shared list, and receives a flag recording whether an earlier layout was a banner.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoryLayoutData extends PublicUseBean<StoryLayoutData> implements Serializable {
    public boolean more;
    private String devicetag;
    public List<StoryLayout> list;
    public int page_no;
    private int lastlayoutid;
    private int lastlayout;
    private int lastLayoutIndex;
    private String lastLayoutTitle;

    public String getDevicetag() {
        return devicetag;
    }

    public void setDevicetag(String devicetag) {
        this.devicetag = devicetag;
    }

    public int getLastlayoutid() {
        return lastlayoutid;
    }

    public void setLastlayoutid(int lastlayoutid) {
        this.lastlayoutid = lastlayoutid;
    }

    public int getLastlayout() {
        return lastlayout;
    }

    public void setLastlayout(int lastlayout) {
        this.lastlayout = lastlayout;
    }

    public int getLastLayoutIndex() {
        return lastLayoutIndex;
    }

    public void setLastLayoutIndex(int lastLayoutIndex) {
        this.lastLayoutIndex = lastLayoutIndex;
    }

    public String getLastLayoutTitle() {
        return lastLayoutTitle;
    }

    public void setLastLayoutTitle(String lastLayoutTitle) {
        this.lastLayoutTitle = lastLayoutTitle;
    }

    /**
     * Parses with fastjson's JSON.parseObject directly, so any parse exception propagates to the
     * caller.
     */
    public static StoryLayoutData parse(String json) {
        return JSON.parseObject(json, StoryLayoutData.class);
    }

    /**
     * The rows of every layout in order; only the first banner layout adds its banner.
     */
    public List<StoryCustomShowItem> changeToShowItem() {
        List<StoryCustomShowItem> showitems = new ArrayList<>();
        // A null list yields an empty, mutable list rather than null.
        if (list == null) {
            return showitems;
        }
        boolean isExistbanner = false;
        for (StoryLayout layout : list) {
            // Null entries are skipped and do not change the banner flag.
            if (layout == null) {
                continue;
            }
            // The flag is updated after the call, so a banner layout sees only earlier banners.
            // For [A, Banner1, B, Banner2], A and Banner1 get false, while B and Banner2 get true.
            layout.changeToShowItem(showitems, isExistbanner);
            if (layout.layout == StoryLayout.Layout_Banner) {
                isExistbanner = true;
            }
        }
        return showitems;
    }
}
