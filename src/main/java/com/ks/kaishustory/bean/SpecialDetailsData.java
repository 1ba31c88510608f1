package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialDetailsData extends PublicUseBean<SpecialDetailsData> {
    public String coverurl;
    public String describe;
    public int id;
    public String name;
    public SpecialDetailsData.ShareBean share;
    public SpecialCollectionData specialCollectionData;
    public String storycount;
    public String subhead;

    public String getCoverurl() {
        return coverurl;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SpecialDetailsData.ShareBean getShare() {
        return share;
    }

    public String getSubhead() {
        return subhead;
    }

    public List<SpecialShowItem> changeToShowItem() {
        return null;
    }

    public static SpecialDetailsData parse(String respond) {
        return BeanParseUtil.parse(respond, SpecialDetailsData.class);
    }

    public static class ShareBean implements Serializable {
        public String friendsubtitle;
        public String friendtitle;
        public String momentstitle;
        public String shareimgurl;
        public String weibodescribe;
    }
}
