/*
 * Version record decoded from a response string by parse. It holds a download URL, isforce as an
 * int, description text, a version name and a numeric version code.
 */
package com.ks.kaishustory.bean;


public class VersionBeanData extends PublicUseBean<VersionBeanData> {
    public String downloadurl;
    public int isforce;
    public String upgradedescription;
    public String version;
    public int versioncode;

    public static VersionBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, VersionBeanData.class);
    }
}
