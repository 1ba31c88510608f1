/*
 * Reply envelope with count, mobile, link and id fields at the top level and a nested SkipVo
 * holding a link and an out flag; the counts are Strings, not numbers.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MimeInfo extends PublicUseBean<MimeInfo> {
    public String ablum_count;
    public String mobile;
    public String pintuanUrl;
    public MimeInfo.SkipVo skipVo;
    public String uid;
    public String uniso_kb_count;

    public static MimeInfo parse(String respond) {
        return BeanParseUtil.parse(respond, MimeInfo.class);
    }

    /**
     * SkipVo implements Serializable on its own, while MimeInfo extends PublicUseBean, which does
     * not.
     */
    public static class SkipVo implements Serializable {
        public String linkUrl;
        public int outFlag;
    }
}
