package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class FirstSetUserData extends PublicUseBean<FirstSetUserData> {
    public String birthday;
    public String nickname;
    public String sex;
    public FirstSetUserData() {
    }
    public static FirstSetUserData parse(String respond) {
        return BeanParseUtil.parse(respond, FirstSetUserData.class);
    }
}
