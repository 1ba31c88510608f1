/*
 * Invite details: an id, an icon url, product and story names, a voice type and a kb amount as a
 * double, parsed through BeanParseUtil.
 */
package com.ks.kaishustory.bean;


public class InviteFriendBean extends PublicUseBean<InviteFriendBean> {
    public String iconurl;
    public int inviteid;
    public double kb;
    public String productname;
    public String storyname;
    public int voicetype;

    public static InviteFriendBean parse(String respond) {
        return BeanParseUtil.parse(respond, InviteFriendBean.class);
    }
}
