package com.ks.kaishustory.bean;

import java.util.List;

public class QinziLayoutData extends PublicUseBean<QinziLayoutData> {
    public int lastlayout;
    public int lastlayoutid;

    public int getLastlayout() {
        return lastlayout;
    }

    public int getLastlayoutid() {
        return lastlayoutid;
    }

    public static QinziLayoutData parse(String respond) {
        return BeanParseUtil.parse(respond, QinziLayoutData.class);
    }

    public List<QinziCustomShowItem> changeToShowItem() {
        return null;
    }
}
