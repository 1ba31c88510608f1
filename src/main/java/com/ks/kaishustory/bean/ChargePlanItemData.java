package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ChargePlanItemData extends PublicUseBean<ChargePlanItemData> {
    public List<ChargePlanItem> list;
    public String uniosaccountkbString;
    public ChargePlanItemData() {
    }
    public String getUniosaccountkbString() {
        return uniosaccountkbString;
    }
    public static ChargePlanItemData parse(String respond) {
        return BeanParseUtil.parse(respond, ChargePlanItemData.class);
    }
}
