package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QinziLayoutPageNextData extends PublicUseBean<QinziLayoutPageNextData> implements Serializable {
    public List<QinziLayoutItem> list;
    public boolean more;
    public int page_no;

    /**
     * The items of a later page, shown as rows of the given layout.
     */
    public List<QinziCustomShowItem> changeToShowItem(int layout) {
        List<QinziCustomShowItem> showItems = new ArrayList<>();
        QinziCustomShowItem.addContentItems(showItems, layout, list, null, 0, 0, 0, 0);
        return showItems;
    }
}
