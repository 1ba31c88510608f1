package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class QinziCustomShowItem implements Serializable, MultiItemEntity {
    public boolean bRightMargin;
    public int contentId;
    public int itemType;
    public String lasterupdatedate;
    public int layout;
    public int layoutIndex;
    public int layoutid;
    public QinziLayoutItem listenItem;
    public int nextpoint;
    public List<QinziLayoutItem> qinziLayoutItems;
    public boolean showBottomLine;
    public int showmore;
    public String shownumber;
    public int spanSize;
    public String title;

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
