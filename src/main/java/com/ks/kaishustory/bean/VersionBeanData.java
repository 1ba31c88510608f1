package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class VersionBeanData extends PublicUseBean<VersionBeanData> {
    public String downloadurl;
    public int isforce;
    public String upgradedescription;
    public String version;
    public int versioncode;
    public VersionBeanData() {
    }
    public static VersionBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, VersionBeanData.class);
    }
}
