package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MasterUserDataResult extends PublicUseBean<MasterUser> {
    public MasterUserDataResult() {
    }
    public static MasterUserDataResult parse(String respond) {
        return BeanParseUtil.parse(respond, MasterUserDataResult.class);
    }
}
