/*
 * Holds the ChargePlanItem list and a uniosaccountkbString text value from a parsed response.
 * parse returns null for empty or invalid JSON.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class ChargePlanItemData extends PublicUseBean<ChargePlanItemData> {
    public List<ChargePlanItem> list;
    public String uniosaccountkbString;

    public String getUniosaccountkbString() {
        return uniosaccountkbString;
    }

    public static ChargePlanItemData parse(String respond) {
        return BeanParseUtil.parse(respond, ChargePlanItemData.class);
    }
}
