package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MasterUserData extends PublicUseBean<MasterUserData> {
    public MasterUser user;
    public MasterUserData() {
    }
    public static MasterUserData parse(String respond) {
        return BeanParseUtil.parse(respond, MasterUserData.class);
    }
}
