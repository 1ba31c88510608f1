package com.ks.kaishustory.bean;

import java.util.ArrayList;

public class ChargeRecordItemData extends PublicUseBean<ChargeRecordItemData> {
    public ArrayList<ChargeRecordItem> list;
    public boolean more;
    public int page_no;

    public static ChargeRecordItemData parse(String respond) {
        return BeanParseUtil.parse(respond, ChargeRecordItemData.class);
    }
}
