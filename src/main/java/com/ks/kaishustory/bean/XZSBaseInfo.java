/*
 * Record with a column id, name, subhead, cover and icon URLs, a last update time as a long, a
 * subscribe count and the user's subscribed flag. parse decodes it from a response string.
 */
package com.ks.kaishustory.bean;


public class XZSBaseInfo extends PublicUseBean<XZSBaseInfo> {
    public int columnid;
    public String contenttype;
    public String coverurl;
    public String iconurl;
    public long lasterupdatedate;
    public String name;
    public String subhead;
    public int subscribecount;
    public boolean usersubstatus;

    public static XZSBaseInfo parse(String respond) {
        return BeanParseUtil.parse(respond, XZSBaseInfo.class);
    }
}
