/*
 * Holds one tag's id, selection flag and two icon urls, plus a result list of Tag. Tag adds
 * nothing to InterestTag, so nested entries carry the same fields, and tagid, being an Integer,
 * can be null.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;

import java.io.Serializable;
import java.util.List;

public class InterestTag implements Serializable {
    public Integer tagid;
    public int isselect;
    public String iconSelected;
    public String icon;
    public List<InterestTag.Tag> result;

    public static InterestTag parse(String respond) {
        return BeanParseUtil.parse(respond, InterestTag.class);
    }

    public static class Tag extends InterestTag {
    }
}
