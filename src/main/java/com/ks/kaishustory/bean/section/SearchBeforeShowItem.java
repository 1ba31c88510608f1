package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.TagBean;
import java.io.Serializable;
import java.util.*;

public class SearchBeforeShowItem implements Serializable, MultiItemEntity {
    public HotSearchBean.HotSearchVo hotWordBean;
    public int hotWordPosition;
    public boolean isTitleShowDeleteButton;
    public int itemType;
    public int titleMarginBottom;
    public int titleMarginTop;
    public String titleName;
    public SearchBeforeShowItem() {
    }
    public int getItemType() {
        return itemType;
    }
    public static Object searchHistoryItem(List<TagBean> arg0) {
        return null;
    }
    public static SearchBeforeShowItem hotWordItem(HotSearchBean.HotSearchVo arg0, int arg1) {
        return null;
    }
    public static SearchBeforeShowItem titleItem(String arg0, boolean arg1, int arg2, int arg3) {
        return null;
    }
}
