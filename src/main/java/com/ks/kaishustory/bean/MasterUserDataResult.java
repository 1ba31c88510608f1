/*
 * Reply envelope whose result is a MasterUser directly, parsed through BeanParseUtil with this
 * class.
 */
package com.ks.kaishustory.bean;


public class MasterUserDataResult extends PublicUseBean<MasterUser> {
    public static MasterUserDataResult parse(String respond) {
        return BeanParseUtil.parse(respond, MasterUserDataResult.class);
    }
}
