/*
 * Reply envelope whose result is typed as MasterUserData itself and which also carries a user
 * field; parse hands the text to BeanParseUtil with this class.
 */
package com.ks.kaishustory.bean;


public class MasterUserData extends PublicUseBean<MasterUserData> {
    public MasterUser user;

    public static MasterUserData parse(String respond) {
        return BeanParseUtil.parse(respond, MasterUserData.class);
    }
}
