package com.ks.kaishustory.bean;

import java.util.List;

public class QinziLayoutPageNextData extends PublicUseBean<QinziLayoutPageNextData> {
    public List<QinziLayoutItem> list;
    public boolean more;
    public int page_no;

    public static QinziLayoutPageNextData parse(String respond) {
        return BeanParseUtil.parse(respond, QinziLayoutPageNextData.class);
    }

    public List<QinziCustomShowItem> changeToShowItem(int arg0) {
        return null;
    }
}
