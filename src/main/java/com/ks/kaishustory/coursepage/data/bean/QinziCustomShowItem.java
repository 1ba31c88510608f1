package com.ks.kaishustory.coursepage.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class QinziCustomShowItem implements MultiItemEntity, Serializable {
    private int spanSize;
    public String title;
    public String moreBtnName;
    public int showmore;
    public int isSub;
    public List<QinziLayoutItem> qinziLayoutItems;
    public long lasterupdatedate;
    public int contentId;
    public QinziLayoutItem listenItem;
    public boolean bRightMargin;
    public String layoutItems;
    public int layoutid;
    public int nextpoint;
    public int layout;
    public String shownumber;
    public String layoutIndex;
    public int itemType;

    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
