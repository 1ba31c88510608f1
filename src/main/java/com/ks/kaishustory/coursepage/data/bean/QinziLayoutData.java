package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class QinziLayoutData extends PublicUseBean<QinziLayoutData> implements Serializable {
    public List<Object> list;
    private int lastlayoutid;
    private int lastlayout;

    public int getLastlayoutid() {
        return lastlayoutid;
    }

    public int getLastlayout() {
        return lastlayout;
    }
}
