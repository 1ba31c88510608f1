/*
 * Birthday, nickname and sex kept as strings, with parse handing a response string to
 * BeanParseUtil for this class.
 */
package com.ks.kaishustory.bean;


public class FirstSetUserData extends PublicUseBean<FirstSetUserData> {
    public String birthday;
    public String nickname;
    public String sex;

    public static FirstSetUserData parse(String respond) {
        return BeanParseUtil.parse(respond, FirstSetUserData.class);
    }
}
